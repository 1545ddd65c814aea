/*
 * Shares one DEFAULT instance built with type 17; other types use the constructor.
 */
package unnamed;

public final class ViewVisibilityAnimator extends BaseViewAnimator {
   public static final ViewVisibilityAnimator DEFAULT;

   static {
      DEFAULT = new ViewVisibilityAnimator(17);
   }

   public ViewVisibilityAnimator(int type) {
      super(type);
   }
}
