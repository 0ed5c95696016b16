// Stands in for the obfuscated support DefaultItemAnimator (android.support.v7.widget.DefaultItemAnimator).
package android.support.v7.widget;

public class af extends DefaultItemAnimator {
}
