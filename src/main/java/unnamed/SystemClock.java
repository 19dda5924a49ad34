/*
 * Clock backed by System.currentTimeMillis, exposed as a singleton that is created on the first
 * getInstance call.
 */
package unnamed;

public class SystemClock implements Clock {

    private static SystemClock instance;

    public static SystemClock getInstance() {
        if(instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    private SystemClock() {
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
