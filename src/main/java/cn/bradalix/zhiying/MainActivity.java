package cn.bradalix.zhiying;

import io.flutter.embedding.android.FlutterActivity;

/** The app's launcher activity: the Flutter host, which registers every plugin on its engine. */
public class MainActivity extends FlutterActivity {
}
