/*
 * Shows a small popup beside an app row; tapping it asks for confirmation, then deletes that app's
 * record from AppDatabase and tells the listener. The constructor inflates pop_layout into a
 * focusable, outside-touchable PopupWindow. show places the popup at the anchor's horizontal
 * middle and routes a tap on its content to remove, which builds the confirmation AlertDialog. The
 * delete runs on a new thread while removeAction is called at once on the UI thread, so the
 * listener cannot rely on the record already being gone.
 */
package com.velmeria.msg.view;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.AppEntity;
import com.velmeria.msg.bean.MyAppListData;
import com.velmeria.msg.db.AppDatabase;

public class RemovePop {
    private PopupWindow popupWindow;
    private View root;
    private final View view;
    private MyAppListData data;

    public RemovePop(MyAppListData data, View view, RemovePopInterface listener) {
        this.data = data;
        this.listener = listener;
        this.view = view;
        this.root = LayoutInflater.from(view.getContext()).inflate(R.layout.pop_layout, null);
        this.popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setContentView(this.root);
        // With clipping off, the popup may extend past the screen edges instead of being pushed
        // inside them.
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);

    }


    public final void show() {
        // Dismissing first makes a repeated call show the popup again at the newly computed
        // position.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        // From API 21 a translucent background plus elevation draws the shadow; older releases use
        // a shadow drawable on the remove view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            this.popupWindow.setElevation(30.0F);
        } else {
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.root.findViewById(R.id.remove).setBackgroundResource(R.drawable.popup_shadow);
        }
        // The x offset starts the popup at the anchor's middle, and the negative y offset lifts it
        // up over the anchor rather than below it.
        this.popupWindow.showAsDropDown(view, view.getWidth() / 2, this.density(-44.0F));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (data != null) {
                    remove(view, data);
                }
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds positive values; negatives truncate toward zero, e.g.
     * -44 dp at density 2.0 gives -88 + 0.5 = -87.5, which becomes -87.
     */
    public static int density(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    private final void remove(View view, MyAppListData data) {
        if (data != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(view.getContext().getString(R.string.tips));
            builder.setMessage(view.getContext().getString(R.string.remove_tips));
            builder.setNegativeButton(view.getContext().getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(view.getContext().getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup and the delete both run on this background thread rather
                            // than on the UI thread that handles the click.
                            AppEntity app = AppDatabase.get(view.getContext()).appDao().findByPackagename(data.getPckName());
                            AppDatabase.get(view.getContext()).appDao().delete(app);
                        }
                    }).start();
                    // This runs right after the thread starts, without waiting for the delete to
                    // finish.
                    listener.removeAction(data);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Set once in the constructor and called only after the user confirms removal.
     */
    private final RemovePopInterface listener;

    public interface RemovePopInterface {
        void removeAction(MyAppListData data);
    }
}
