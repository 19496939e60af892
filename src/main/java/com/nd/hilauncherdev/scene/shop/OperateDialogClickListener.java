package com.nd.hilauncherdev.scene.shop;

import android.content.DialogInterface;

import com.dorado.android.launcher91_jh.R;

/**
 * Routes a dialog click by which item list the dialog showed (types) and the index clicked. With
 * type_3, any item calls showDialog(0). Otherwise, item 0 applies the scene for type_1 and
 * installs it for other lists, item 1 opens the preview, and any later item removes the scene.
 */
public class OperateDialogClickListener implements DialogInterface.OnClickListener {
    private final SceneShopMainActivity activity;
    private final int types;
    private final SimpleScene scene;

    public OperateDialogClickListener(SceneShopMainActivity activity, int types, SimpleScene scene) {
        this.activity = activity;
        this.types = types;
        this.scene = scene;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (types == R.array.scene_select_dialog_operate_type_3) {
            activity.showDialog(0);
        } else if (which == 0 && types == R.array.scene_select_dialog_operate_type_1) {
            activity.applyScene(scene);
        } else if (which == 0) {
            activity.installScene(scene);
        } else if (which == 1) {
            activity.openPreview(scene);
        } else {
            SceneOperator.getInstance().remove(scene, activity);
        }
    }
}
