/*
 * Collects dialog settings in AlertParams through chained setters, then create copies them onto
 * the controller of a new AppAlertDialog. The params keep a ContextThemeWrapper built with the
 * resolved dialog theme, and setter text ids are looked up through that context when the setter is
 * called. create reads the params as they stand at that moment, so setters must run first, and
 * later setter calls do not change a dialog that is already built.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

public class DialogBuilder {
    public final AlertParams params;
    /**
     * Holds the theme id as passed in, which create hands to AppAlertDialog, while the params
     * context wraps the id returned by resolveDialogTheme.
     */
    public final int themeResId;

    public DialogBuilder(Context context) {
        this(context, AppAlertDialog.resolveDialogTheme(context, 0));
    }

    public DialogBuilder(Context context, int themeResId) {
        this.params = new AlertParams(new ContextThemeWrapper(context, AppAlertDialog.resolveDialogTheme(context, themeResId)));
        this.themeResId = themeResId;
    }

    public AppAlertDialog create() {
        AppAlertDialog dialog = new AppAlertDialog(this.params.context, this.themeResId);
        AlertParams params = this.params;

        View view;
        // A custom title view wins: when it is set, the title and icon from params are not
        // applied.
        if ((view = params.customTitleView) != null) {
            dialog.controller.customTitleView = view;
        } else {
            CharSequence title;
            if ((title = params.title) != null) {
                dialog.controller.title = title;
                TextView titleView = dialog.controller.titleView;
                // The title text goes to titleView only when that view already exists; the
                // controller field is set either way.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon;
            if ((icon = params.icon) != null) {
                dialog.controller.icon = icon;
                ImageView iconView = dialog.controller.iconView;
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                    dialog.controller.iconView.setImageDrawable(icon);
                }
            }
        }
        if (params.positiveButtonText != null) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; a button is added
            // only when its text was set.
            dialog.controller.setButton(-1, params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            dialog.controller.setButton(-2, params.negativeButtonText, params.negativeButtonListener);
        }

        // The list is built only when the params hold an adapter, and its layout is inflated with
        // no parent.
        if (params.adapter != null) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView) params.inflater.inflate(dialog.controller.listLayout, null);
            // Single-choice lists use singleChoiceItemLayout and all others use
            // multiChoiceItemLayout.
            int layout = (params.isSingleChoice) ? dialog.controller.singleChoiceItemLayout : dialog.controller.multiChoiceItemLayout;
            ListAdapter adapter = params.adapter;
            if (adapter == null) {
                adapter = new ItemAdapter(params.context, layout, android.R.id.text1, null);
            }
            dialog.controller.listAdapter = adapter;
            dialog.controller.checkedItem = params.checkedItem;
            if (params.onItemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, dialog.controller));
            }
            if (params.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE; other lists keep the choice mode of the
                // inflated layout.
                listView.setChoiceMode(1);
            }
            dialog.controller.listView = listView;
        }

        if ((view = params.view) != null) {
            dialog.controller.view = view;
            // Marks the custom view as having no explicit spacing.
            dialog.controller.viewSpacingSpecified = false;
        }

        // These four settings are fixed for every dialog: it can be cancelled, it is cancelled on
        // an outside touch, and it has no cancel or dismiss listener, whatever the params hold.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    public Context getContext() {
        return this.params.context;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams params = this.params;
        // getText resolves the id through the themed context and returns a CharSequence that can
        // keep styled text.
        params.negativeButtonText = params.context.getText(textId);
        this.params.negativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        AlertParams params = this.params;
        params.positiveButtonText = params.context.getText(textId);
        this.params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.params.view = view;
        return this;
    }

}
