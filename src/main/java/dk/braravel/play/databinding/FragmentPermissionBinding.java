/*
 * Holds typed references to the views of the fragment_permission layout, so callers reach them
 * without repeated id lookups. A caller gets an instance from inflate, which builds the layout and
 * passes its root to bind, or calls bind directly on a view tree it already has. bind looks up
 * every required child id in a fixed order and throws with the resource name of the first one that
 * is absent. A returned binding therefore has all fifteen child references non-null, and its root
 * must be a ConstraintLayout because bind casts it.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.braravel.play.R;

/**
 * Immutable after construction: every field is final and set once by the private constructor,
 * which only bind calls.
 */
public final class FragmentPermissionBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private so it is reached only through getRoot from the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton allowAccessButton;

  @NonNull
  public final TextView countdownMessageText;

  @NonNull
  public final MaterialButton exitButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2Screenshot;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout overlayPermissionItem;

  @NonNull
  public final ConstraintLayout permissionsContainer;

  @NonNull
  public final ConstraintLayout screenshotPermissionItem;

  @NonNull
  public final TextView textView2Screenshot;

  @NonNull
  public final TextView textView3Screenshot;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final View view;

  /**
   * Private so instances exist only after every lookup in bind has succeeded; the argument order
   * must match the call in bind, since several parameters share a type and a swap would still
   * compile.
   */
  private FragmentPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton allowAccessButton, @NonNull TextView countdownMessageText,
      @NonNull MaterialButton exitButton, @NonNull ImageView imageView,
      @NonNull AppCompatImageView imageView2Screenshot, @NonNull ImageView imageView3,
      @NonNull ConstraintLayout overlayPermissionItem,
      @NonNull ConstraintLayout permissionsContainer,
      @NonNull ConstraintLayout screenshotPermissionItem,
      @NonNull TextView textView2Screenshot, @NonNull TextView textView3Screenshot,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textViewTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.allowAccessButton = allowAccessButton;
    this.countdownMessageText = countdownMessageText;
    this.exitButton = exitButton;
    this.imageView = imageView;
    this.imageView2Screenshot = imageView2Screenshot;
    this.imageView3 = imageView3;
    this.overlayPermissionItem = overlayPermissionItem;
    this.permissionsContainer = permissionsContainer;
    this.screenshotPermissionItem = screenshotPermissionItem;
    this.textView2Screenshot = textView2Screenshot;
    this.textView3Screenshot = textView3Screenshot;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textViewTitle = textViewTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to be resolved
   * against; the caller must add the returned root to a parent itself.
   */
  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when a parent is given, because inflate with attach set
    // returns the parent instead of the inflated view; the parent is used only to build layout
    // params, and attaching is done below so that root stays the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_permission, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // findChildViewById searches only below rootView, so every id here must belong to a
    // descendant, not to the root itself.
    missingId: {
      // The order of these checks decides which id is reported when several are missing; for
      // example, if both exitButton and view are absent, the message names exitButton.
      id = R.id.allowAccessButton;
      MaterialButton allowAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (allowAccessButton == null) {
        break missingId;
      }

      id = R.id.countdownMessageText;
      TextView countdownMessageText = ViewBindings.findChildViewById(rootView, id);
      if (countdownMessageText == null) {
        break missingId;
      }

      id = R.id.exitButton;
      MaterialButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2Screenshot;
      AppCompatImageView imageView2Screenshot = ViewBindings.findChildViewById(rootView, id);
      if (imageView2Screenshot == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.overlayPermissionItem;
      ConstraintLayout overlayPermissionItem = ViewBindings.findChildViewById(rootView, id);
      if (overlayPermissionItem == null) {
        break missingId;
      }

      id = R.id.permissionsContainer;
      ConstraintLayout permissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      id = R.id.screenshotPermissionItem;
      ConstraintLayout screenshotPermissionItem = ViewBindings.findChildViewById(rootView, id);
      if (screenshotPermissionItem == null) {
        break missingId;
      }

      id = R.id.textView2Screenshot;
      TextView textView2Screenshot = ViewBindings.findChildViewById(rootView, id);
      if (textView2Screenshot == null) {
        break missingId;
      }

      id = R.id.textView3Screenshot;
      TextView textView3Screenshot = ViewBindings.findChildViewById(rootView, id);
      if (textView3Screenshot == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all
      // fifteen lookups have succeeded.
      return new FragmentPermissionBinding((ConstraintLayout) rootView, allowAccessButton,
          countdownMessageText, exitButton, imageView, imageView2Screenshot, imageView3,
          overlayPermissionItem, permissionsContainer, screenshotPermissionItem,
          textView2Screenshot, textView3Screenshot, textView4, textView5, textViewTitle, view);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
