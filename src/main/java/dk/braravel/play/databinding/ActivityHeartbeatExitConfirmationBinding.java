/*
 * Binds the heartbeat exit confirmation layout to typed fields. inflate creates the layout's view
 * tree and hands it to bind. bind looks up each required child by id and builds the holder. The
 * root must be a ConstraintLayout and all six children must be present, or bind throws before any
 * instance exists. Callers keep the binding and then read its public fields, or call getRoot to
 * install the tree.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.braravel.play.R;

/**
 * Instances cannot change after construction, because every field is final and is set once from
 * the views that bind found.
 */
public final class ActivityHeartbeatExitConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialButton exitButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as AppCompatTextView, so the layout element with this id must be that class or a
   * subclass; otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView permissionsContainer;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View view;

  /**
   * Private, so instances only come from bind, after every view has been found.
   */
  private ActivityHeartbeatExitConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull MaterialButton exitButton,
      @NonNull ImageView imageView, @NonNull AppCompatTextView permissionsContainer,
      @NonNull TextView textView, @NonNull View view) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.exitButton = exitButton;
    this.imageView = imageView;
    this.permissionsContainer = permissionsContainer;
    this.textView = textView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeartbeatExitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeartbeatExitConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so the parent only supplies layout params during
    // inflation; when attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_heartbeat_exit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeartbeatExitConfirmationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If, say, exitButton is absent, id still holds R.id.exitButton when the block is left, so
      // the message names that id and the later lookups are never tried.
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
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

      id = R.id.permissionsContainer;
      AppCompatTextView permissionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityHeartbeatExitConfirmationBinding((ConstraintLayout) rootView,
          continueButton, exitButton, imageView, permissionsContainer, textView, view);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
