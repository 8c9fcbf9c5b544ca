/*
 * Passes fixed component sizes to the parent chooser; the fifth is 16 only when a depth buffer is
 * requested.
 */
package android.view;

class DepthConfigChooser extends ComponentSizeChooser {

	final EGLConfigSource owner;
	
	public DepthConfigChooser(EGLConfigSource owner, boolean withDepthBuffer) {
		super(owner, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
		this.owner = owner;
	}
}
