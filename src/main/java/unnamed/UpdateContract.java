/*
 * Pairs the view interface the presenter drives with the listener interface the view calls back;
 * UpdateDialog implements the view and UpdatePresenter the listener.
 */
package unnamed;

public interface UpdateContract {
    interface UpdateView extends BaseView<DialogListener> {

        /**
         * 显示对话框
         */
        void show();

        /**
         * 显示消息
         */
        void showMessage(String message);

        /**
         * 显示升级详情
         *
         * @param recentChanges 升级信息
         * @param updateUrl     升级链接
         */
        void showUpdate(String recentChanges, String updateUrl);

        /**
         * 显示等待状态
         */
        void showChecking();

        /**
         * 结束等待状态
         */
        void hideChecking();

        /**
         * 关闭对话框
         */
        void dismiss();
        /**
         * Supplies the local package name and version code the presenter compares with the server
         * reply.
         */
        AppInfo getAppInfo();
    }

    interface DialogListener extends Cancellable {

    }
}
