package cn.bradalix.zhiying_comm;

/** Answers an invokeMethod call once. */
public interface ZhiyingFlutterCommHandler {
    void handle(ZhiyingFlutterCommNativeResult r);
}
