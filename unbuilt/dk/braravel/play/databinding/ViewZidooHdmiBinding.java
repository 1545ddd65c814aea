/*
 * Binds the view_zidoo_hdmi layout, whose RelativeLayout root is exposed both through getRoot and
 * through the public field root. inflate builds the layout and passes its root to bind. bind
 * requires hdmiVideoContainer and noHdmiSignalView below the root, throwing with the first missing
 * id's name, and only then casts the root.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.braravel.play.R;

public final class ViewZidooHdmiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout hdmiVideoContainer;

  @NonNull
  public final TextView noHdmiSignalView;

  /**
   * The same object as rootView; it is taken from the root by a cast, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private ViewZidooHdmiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout hdmiVideoContainer, @NonNull TextView noHdmiSignalView,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.hdmiVideoContainer = hdmiVideoContainer;
    this.noHdmiSignalView = noHdmiSignalView;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZidooHdmiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZidooHdmiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView below, so root is the inflated RelativeLayout and not the
    // parent that inflate would return with attach set.
    View root = inflater.inflate(R.layout.view_zidoo_hdmi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZidooHdmiBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.hdmiVideoContainer;
      RelativeLayout hdmiVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (hdmiVideoContainer == null) {
        break missingId;
      }

      id = R.id.noHdmiSignalView;
      TextView noHdmiSignalView = ViewBindings.findChildViewById(rootView, id);
      if (noHdmiSignalView == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing child is reported by name even when the
      // root has the wrong type. Only with both children present does a non-RelativeLayout root
      // throw ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ViewZidooHdmiBinding((RelativeLayout) rootView, hdmiVideoContainer,
          noHdmiSignalView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
