// Stands in for DSBridge-Android's OnReturnValue (wendu.dsbridge): the library is not served by the package
// registries these machines reach. Receives the value a JavaScript handler of the page returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
