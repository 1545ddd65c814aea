/*
 * Binds the overlay permission confirmation layout to typed fields. These cover a title text, a
 * countdown message, yes and no buttons, and overlay and screenshot items inside a permissions
 * container, each with its images and texts. inflate builds the tree and calls bind, which checks
 * fifteen required children in field order and constructs the holder only when every one is found.
 * The first missing child ends the search with a NullPointerException that names its resource. A
 * root that is not a ConstraintLayout fails the cast when the holder is built.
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
 * Holds fifteen child views plus the root; each field is final and set once in the private
 * constructor.
 */
public final class FragmentOverlayPermissionConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countdownMessageText;

  @NonNull
  public final ImageView imageView;

  /**
   * Declared as AppCompatImageView while the other images are plain ImageView, so the element with
   * this id must be an AppCompatImageView or a subclass.
   */
  @NonNull
  public final AppCompatImageView imageView2Screenshot;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final MaterialButton noButton;

  /**
   * overlayPermissionItem, permissionsContainer and screenshotPermissionItem are all typed as
   * ConstraintLayout, so the layout must use that class for each of these ids.
   */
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

  /**
   * Typed as plain View, so any element with this id passes the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final MaterialButton yesButton;

  /**
   * Parameters follow field order and match the call in bind. Swapping two arguments of the same
   * type, such as textView4 and textView5, would still compile but would bind the wrong views.
   */
  private FragmentOverlayPermissionConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countdownMessageText, @NonNull ImageView imageView,
      @NonNull AppCompatImageView imageView2Screenshot, @NonNull ImageView imageView3,
      @NonNull MaterialButton noButton, @NonNull ConstraintLayout overlayPermissionItem,
      @NonNull ConstraintLayout permissionsContainer,
      @NonNull ConstraintLayout screenshotPermissionItem, @NonNull TextView textView2Screenshot,
      @NonNull TextView textView3Screenshot, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull TextView textViewTitle, @NonNull View view,
      @NonNull MaterialButton yesButton) {
    this.rootView = rootView;
    this.countdownMessageText = countdownMessageText;
    this.imageView = imageView;
    this.imageView2Screenshot = imageView2Screenshot;
    this.imageView3 = imageView3;
    this.noButton = noButton;
    this.overlayPermissionItem = overlayPermissionItem;
    this.permissionsContainer = permissionsContainer;
    this.screenshotPermissionItem = screenshotPermissionItem;
    this.textView2Screenshot = textView2Screenshot;
    this.textView3Screenshot = textView3Screenshot;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textViewTitle = textViewTitle;
    this.view = view;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverlayPermissionConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned tree is unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverlayPermissionConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching, if asked for, happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_overlay_permission_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverlayPermissionConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run top to bottom. With both imageView3 and yesButton absent, id is R.id.imageView3
      // at the break, so only that name is reported.
      id = R.id.countdownMessageText;
      TextView countdownMessageText = ViewBindings.findChildViewById(rootView, id);
      if (countdownMessageText == null) {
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

      id = R.id.noButton;
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.overlayPermissionItem;
      ConstraintLayout overlayPermissionItem = ViewBindings.findChildViewById(rootView, id);
      if (overlayPermissionItem == null) {
        break missingId;
      }

      // Here permissionsContainer is a ConstraintLayout, while the heartbeat exit binding uses the
      // same id for an AppCompatTextView. Each binding searches only its own inflated tree, so the
      // two types do not clash.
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

      // R.id.view is also used by the heartbeat exit layout; the lookup searches below this
      // rootView, so it only finds this layout's element.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.yesButton;
      MaterialButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Built only after all fifteen lookups succeed, so no view field of the result is null.
      return new FragmentOverlayPermissionConfirmationBinding((ConstraintLayout) rootView,
          countdownMessageText, imageView, imageView2Screenshot, imageView3, noButton,
          overlayPermissionItem, permissionsContainer, screenshotPermissionItem, textView2Screenshot,
          textView3Screenshot, textView4, textView5, textViewTitle, view, yesButton);
    }
    // Reached only through a break; getResourceName turns the id held at that point into the name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
