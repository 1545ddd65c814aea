/*
 * Binds the main fragment layout to typed fields: a RelativeLayout root with a custom video
 * container, a loading indicator, a black background layer and a web view container. inflate
 * builds the tree and calls bind. bind finds each required child in order, reuses the root for the
 * root field, and builds the holder only when nothing is missing.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.braravel.play.R;
import dk.braravel.play.views.CustomContainer;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's CustomContainer, so the layout element with this id must be that class or a
   * subclass, or the assignment in bind throws.
   */
  @NonNull
  public final CustomContainer customVideoContainer;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout temporaryBlackBackground;

  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomContainer customVideoContainer, @NonNull ProgressBar loadingIndicator,
      @NonNull RelativeLayout root, @NonNull FrameLayout temporaryBlackBackground,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.customVideoContainer = customVideoContainer;
    this.loadingIndicator = loadingIndicator;
    this.root = root;
    this.temporaryBlackBackground = temporaryBlackBackground;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; if attachToParent is true, the parent must not be null for
    // the addView call.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.customVideoContainer;
      CustomContainer customVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (customVideoContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root is taken without a lookup, so it can never be the missing view even though it
      // sits between two checks. A root that is not a RelativeLayout throws a ClassCastException
      // here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.temporaryBlackBackground;
      FrameLayout temporaryBlackBackground = ViewBindings.findChildViewById(rootView, id);
      if (temporaryBlackBackground == null) {
        break missingId;
      }

      // The resource id is web_view_container while the field is webViewContainer, so a missing
      // view is reported under the resource name, not the field name.
      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new FragmentMainBinding((RelativeLayout) rootView, customVideoContainer,
          loadingIndicator, root, temporaryBlackBackground, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
