/*
 * Stand-in for RxJava's Consumer (a.a.c.d in the app's obfuscated build): the callback that receives each
 * permission result from com.a.a.b.
 */
package a.a.c;

public interface d {
    void a(Object value);
}
