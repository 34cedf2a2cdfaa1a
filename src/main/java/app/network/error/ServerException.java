/*
 * Unchecked exception thrown by ResultMapper for a nonzero result code, holding that code and
 * message.
 */
package app.network.error;

public final class ServerException extends RuntimeException {


    public int code;
    public String message;

    //服务器错误异常构造方法，封装服务器返回错误的返回码和错误信息
    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
