/*
 * Binds the media player activity layout to typed fields: three buttons, a container, a device
 * model text and a toolbar. inflate creates the tree, adds it to a parent if asked, and then
 * defers to bind. bind looks up each required child in a fixed order and constructs the holder
 * only when all six are present. A missing child, or a root that is not a ConstraintLayout, makes
 * bind throw, so a half-filled binding is never returned.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.braravel.play.R;

public final class ActivityMediaPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView deviceModelText;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final MaterialButton switchPlayer;

  /**
   * Typed as the AppCompat Toolbar, so the layout element must be that class rather than the
   * platform Toolbar, or the assignment in bind throws.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityMediaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addButton, @NonNull RelativeLayout container,
      @NonNull TextView deviceModelText, @NonNull MaterialButton removeButton,
      @NonNull MaterialButton switchPlayer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.container = container;
    this.deviceModelText = deviceModelText;
    this.removeButton = removeButton;
    this.switchPlayer = switchPlayer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree comes back detached and is built without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attachToParent is honoured by the addView call below,
    // and true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and the first missing view ends the block. For example, with
      // container absent the error names R.id.container, even if later views are missing too.
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deviceModelText;
      TextView deviceModelText = ViewBindings.findChildViewById(rootView, id);
      if (deviceModelText == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.switchPlayer;
      MaterialButton switchPlayer = ViewBindings.findChildViewById(rootView, id);
      if (switchPlayer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMediaPlayerBinding((ConstraintLayout) rootView, addButton, container,
          deviceModelText, removeButton, switchPlayer, toolbar);
    }
    // Only reached through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
