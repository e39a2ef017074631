package unnamed;

/**
 * Source of remote version data. Results are reported through UpdateCallback.
 */
public interface UpdateService {
  interface UpdateCallback {

    /**
     * 开始查询
     */
    void onStart();

    /**
     * 查询结果
     *
     * @param result 结果
     */
    void onResult(RemoteVersionInfo result);

    /**
     * 查询失败
     *
     * @param t 查询异常
     */
    void onFailure(Throwable t);
  }

  /**
   * 启动查询
   *
   * @param callback 结果回调接口
   * @return 订阅者
   */
  Subscriber<RemoteVersionInfo> checkUpdate(AppInfo info, UpdateCallback callback);

  /**
   * 取消当前查询操作
   */
  void cancel();
}
