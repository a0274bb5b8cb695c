/*
 * An empty final class in the chat package that declares no members.
 */
package telnonia.com.cn.im.section.chat;

public final class ChatPlaceholderB {
}
