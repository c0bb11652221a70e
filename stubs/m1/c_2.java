// Stand-in for a pooled Glide request: `b` and `c` are the references cleared before pooling.
package m1;

public class c_2 {
    public Object b;
    public Object c;
}
