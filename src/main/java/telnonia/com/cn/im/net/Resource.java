/*
 * Wraps a value with a SUCCESS, ERROR or LOADING status, an error code and an optional message,
 * usually built through the static factories. The three-argument constructor looks up a string
 * resource id for the error code, while the message constructor keeps the given text and leaves
 * the id 0. getMessage returns the text if non-empty, else the resource string if the id is
 * positive, else an empty string.
 */
package telnonia.com.cn.im.net;

import android.text.TextUtils;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.im.enums.Status;

import androidx.annotation.Nullable;

public class Resource<T> {

    public Status status;

    public T data;

    public int errorCode;
    private String message;
    /**
     * Stays 0 when the four-argument constructor is used, so getMessage then relies on message
     * alone.
     */
    private int messageId;

    public Resource(Status status, T data, int errorCode) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        messageId = ErrorCode.Error.parseMessage(errorCode).getMessageId();
    }

    public Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, 0);
    }

    public static <T> Resource<T> error(int errorCode, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, errorCode);
    }

    public static <T> Resource<T> error(int errorCode, String message, @Nullable T data) {
        // A null or empty message falls back to the code-based constructor, so the error still
        // gets text from the code lookup.
        return TextUtils.isEmpty(message) ? new Resource<>(Status.ERROR, data, errorCode)
                : new Resource<>(Status.ERROR, data, errorCode, message);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        // messageId is left out here and in hashCode, which keeps equals and hashCode consistent
        // with each other.
        if (errorCode != resource.errorCode) return false;
        if (status != resource.status) return false;
        if (data != null ? !data.equals(resource.data) : resource.data != null) return false;
        return message != null ? message.equals(resource.message) : resource.message == null;

    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + errorCode;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "mStatus=" + status +
                ", data=" + data +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                '}';
    }

    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (messageId > 0) {
            return PrintApplication.getInstance().getString(messageId);
        }
        return "";
    }
}
