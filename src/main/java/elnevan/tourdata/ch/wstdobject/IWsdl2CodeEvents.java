/*
 * Callbacks for request start and end, a finished result with its method name, and an exception.
 */
package elnevan.tourdata.ch.wstdobject;

public interface IWsdl2CodeEvents
{
	void Wsdl2CodeFinished(String methodName, Object Data);
	void Wsdl2CodeFinishedWithException(Exception ex);
	void Wsdl2CodeEndedRequest();
	void Wsdl2CodeStartedRequest();
}
