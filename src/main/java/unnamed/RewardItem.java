package unnamed;

/** The reward of a reward ad; no member is read. */
public class RewardItem {
}
