// Stand-in for an unnamed third-party React Native package (its library's package was renamed whole): npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package d.l.a;

public class d_2 extends com.rensato.rnstubs.NoModulesPackage {
}
