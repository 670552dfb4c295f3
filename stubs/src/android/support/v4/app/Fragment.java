// Stand-in for the old Android support library's Fragment (com.android.support, which Maven Central
// does not serve). The Facebook share SDK's ShareDialog names it in the signatures of its overloads,
// so javac needs the type to pick ShareDialog.show(Activity, …); the project never uses it.
package android.support.v4.app;

public class Fragment {
}
