/*
 * Gives typed access to the views of the hdmi_ac layout, whose FrameLayout root is exposed twice,
 * as getRoot and as homeAcHdmi. inflate builds the layout and hands its root to bind. bind takes
 * homeAcHdmi from the root itself without a lookup, then finds the four remaining ids in order and
 * throws on the first absent one, naming its resource. A returned binding therefore has all six
 * references non-null.
 */
package dk.braravel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import dk.braravel.play.R;

public final class HdmiAcBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; bind assigns it from the root rather than finding it by id.
   */
  @NonNull
  public final FrameLayout homeAcHdmi;

  @NonNull
  public final LinearLayoutCompat homeAcVideoHdmiNoSignal;

  @NonNull
  public final RelativeLayout homeAcVideoHdmiTextureView;

  @NonNull
  public final AppCompatImageView htmiInputImage;

  @NonNull
  public final MaterialTextView statusText;

  private HdmiAcBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout homeAcHdmi,
      @NonNull LinearLayoutCompat homeAcVideoHdmiNoSignal,
      @NonNull RelativeLayout homeAcVideoHdmiTextureView,
      @NonNull AppCompatImageView htmiInputImage, @NonNull MaterialTextView statusText) {
    this.rootView = rootView;
    this.homeAcHdmi = homeAcHdmi;
    this.homeAcVideoHdmiNoSignal = homeAcVideoHdmiNoSignal;
    this.homeAcVideoHdmiTextureView = homeAcVideoHdmiTextureView;
    this.htmiInputImage = htmiInputImage;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdmiAcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdmiAcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false and attaches below, so root stays the inflated FrameLayout; with attach set,
    // inflate would return the parent.
    View root = inflater.inflate(R.layout.hdmi_ac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdmiAcBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches only below the given view, so the root's own id is bound by
      // casting. A root that is not a FrameLayout throws ClassCastException here, before any
      // lookup runs.
      FrameLayout homeAcHdmi = (FrameLayout) rootView;
      // Layout ids are matched through these R.id constants, so renaming an id in the layout
      // breaks compilation here rather than failing at run time.
      id = R.id.home_ac_video_hdmi_no_signal;
      LinearLayoutCompat homeAcVideoHdmiNoSignal = ViewBindings.findChildViewById(rootView, id);
      if (homeAcVideoHdmiNoSignal == null) {
        break missingId;
      }

      id = R.id.home_ac_video_hdmi_textureView;
      RelativeLayout homeAcVideoHdmiTextureView = ViewBindings.findChildViewById(rootView, id);
      if (homeAcVideoHdmiTextureView == null) {
        break missingId;
      }

      id = R.id.htmiInputImage;
      AppCompatImageView htmiInputImage = ViewBindings.findChildViewById(rootView, id);
      if (htmiInputImage == null) {
        break missingId;
      }

      id = R.id.statusText;
      MaterialTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast again and passed both as rootView and as homeAcHdmi, so the two fields
      // always refer to one view.
      return new HdmiAcBinding((FrameLayout) rootView, homeAcHdmi, homeAcVideoHdmiNoSignal,
          homeAcVideoHdmiTextureView, htmiInputImage, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
