// Stands in for DSBridge-Android's CompletionHandler (wendu.dsbridge): the library is not served by the package
// registries these machines reach. How an asynchronous bridge method answers the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
