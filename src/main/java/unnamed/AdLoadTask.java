package unnamed;

public class AdLoadTask extends AdRequest2<AdLoader> {
	
	public AdLoadTask(AdLoader adLoader) {
		super(adLoader);
	}

	@Override
	public void execute() {
		target.load();
	}
	
	@Override
	public void release() {
		if(target != null) {
			target.destroy();
		}
		super.release();
	}

}
