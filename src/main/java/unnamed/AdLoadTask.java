/*
 * Wraps an AdLoader as a request: execute starts its load, and release destroys it before the base
 * release.
 */
package unnamed;

public class AdLoadTask extends AdRequest2<AdLoader> {
	
	public AdLoadTask(AdLoader adLoader) {
		super(adLoader);
	}

	@Override
	public void execute() {
		adObject.load();
	}
	
	@Override
	public void release() {
		if(adObject != null) {
			adObject.destroy();
		}
		super.release();
	}

}
