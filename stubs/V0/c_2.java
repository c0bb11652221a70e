// Stand-in for WebMessageCompat: a string (`a`) or array buffer (`b`) message.
package V0;

public final class c_2 {
    public final String a;
    public final byte[] b;

    public c_2(String data) {
        this.a = data;
        this.b = null;
    }

    public c_2(byte[] arrayBuffer) {
        this.a = null;
        this.b = arrayBuffer;
    }
}
