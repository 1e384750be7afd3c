package serverSide;

import org.jdom2.Document;

/**
 * gives access to a request and to the response generated for it
 */
public interface IParseRequest {

    String getResponse();

    String getRequest();

    Document getRequestXml();

    Document getResponseXml();
}
