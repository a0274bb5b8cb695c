/*
 * Subclasses the Meizu push receiver without adding or overriding any behavior.
 */
package telnonia.com.cn.common.event;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
