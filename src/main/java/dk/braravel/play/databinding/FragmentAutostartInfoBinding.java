/*
 * Binds the autostart info fragment layout to typed fields: two text views and two buttons under a
 * ConstraintLayout root. inflate creates the tree and hands it to bind, which finds each child by
 * id and builds the holder only once all four are found. The first missing id ends the search and
 * is raised as a NullPointerException that carries its resource name.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.braravel.play.R;

public final class FragmentAutostartInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton openUrlButton;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView urlText;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has found.
   */
  private FragmentAutostartInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText, @NonNull MaterialButton openUrlButton,
      @NonNull MaterialButton skipButton, @NonNull TextView urlText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.openUrlButton = openUrlButton;
    this.skipButton = skipButton;
    this.urlText = urlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutostartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutostartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_autostart_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutostartInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow field order. If messageText and urlText are both missing, only messageText
      // is reported, because the first break ends the search.
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.openUrlButton;
      MaterialButton openUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (openUrlButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.urlText;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentAutostartInfoBinding((ConstraintLayout) rootView, messageText,
          openUrlButton, skipButton, urlText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
