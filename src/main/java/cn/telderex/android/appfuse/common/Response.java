package cn.telderex.android.appfuse.common;

/**
 * 页面返回结果时交给 RequestHandler.ReponseHandler 的应答，返回的数据在 process 的 Intent 里
 */
public class Response {
}
