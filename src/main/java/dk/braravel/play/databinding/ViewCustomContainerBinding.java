/*
 * Inflates the view_custom_container layout straight into a caller-supplied parent, which then
 * serves as the binding's root. Because of that, the only lookup in bind is mainContainer beneath
 * that parent, and no root cast is needed.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.braravel.play.R;

public final class ViewCustomContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout mainContainer;

  private ViewCustomContainerBinding(@NonNull View rootView,
      @NonNull RelativeLayout mainContainer) {
    // A plain View with no cast in bind, so any view that has a mainContainer descendant can be
    // bound.
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it becomes the binding's root; there is no parent-less
    // inflate overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a parent and no attach flag adds the layout's views to parent, so bind is
    // given parent rather than an inflated view.
    inflater.inflate(R.layout.view_custom_container, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCustomContainerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mainContainer;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      return new ViewCustomContainerBinding(rootView, mainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
