package serverSide;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * <p>
 * These classes will form an XML document depending on the case you get.
 * This is how it will communicate with the client.
 * </p>
 * <p>
 * <p>The latter receives back a document after indicating the action they wanted to carry out from the provided banks of actions.
 * </p>
 *
 */
public class ParseRequest implements IParseRequest {
    private final String request;
    private String response;
    private Document requestXml;
    private Document responseXml;

    public ParseRequest(String request) throws Exception {
        this.request = request;
        createResponse();
    }

    /**
     * Messaggio simile a <typeRequest type="WET_SENSOR" />
     */
    private void createResponse() {
        Element rootRequest = null;
        try {
            SAXBuilder builder = new SAXBuilder();// per interpretare l'xml
            // requests come from the network: refuse DOCTYPE declarations and external entities
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            InputStream stream = new ByteArrayInputStream(request.getBytes("UTF-8"));
            this.requestXml = builder.build(stream);//costruisco la variabile documento root richiesta
            rootRequest = new Element(this.requestXml.getRootElement().getName());// <typeRequest .../>
            EnumMsg typeRequest = EnumMsg.valueOf(rootRequest.getName());// prende la stringa contenuta in typeRequest es "SET_VALUE" e serve per definire switch
            // Far gestire al server i seguenti casi
            switch (typeRequest) {
                case READ :
                    System.out.println("case READ");
                    setResponse(rootRequest, EnumMsg.ERROR.toString());
                    break;
                case READ_VALUE :
                    System.out.println("case READ_VALUE");
                    setResponse(rootRequest, EnumMsg.ERROR.toString());
                    break;
                case SET_VALUE :
                    System.out.println("case SET_VALUE");
                    setResponse(rootRequest, EnumMsg.ERROR.toString());
                    break;
                case SET_VALUES :
                    System.out.println("case SET_VALUES");
                    setResponse(rootRequest, EnumMsg.ERROR.toString());
                    break;
                case OPEN :
                    System.out.println("case OPEN");
                    Raspberry.getRaspberry().open();
                    setResponse(rootRequest, EnumMsg.OK.toString());
                    break;
                case CLOSE :
                    System.out.println("case CLOSE");
                    Raspberry.getRaspberry().close();
                    setResponse(rootRequest, EnumMsg.OK.toString());
                    break;
                case WHO_ARE_YOU:
                    System.out.println("case WHO_ARE_YOU");
                    setResponse(rootRequest, String.valueOf(Raspberry.getRaspberry().getId()));
                    break;
                default:
                    System.out.println("case default, no match in case clause");
                    setResponse(rootRequest, EnumMsg.ERROR.toString());
                    break;
            }
        } catch (Exception ex) {
            Element elem = new Element(EnumMsg.ERROR.toString());
            if (rootRequest == null)
                this.setResponse(elem, EnumMsg.ERROR.toString());
            else this.setResponse(rootRequest, EnumMsg.ERROR.toString());
        }
    }

    /**
     * Messaggio simile a <typeRequest value="OK" />
     */
    private void setResponse(Element rootRequest, String value) {
        rootRequest.setAttribute(Costant.VALUE, value);
        this.responseXml = new Document(rootRequest);
        XMLOutputter outputter = new XMLOutputter();
        this.response = outputter.outputString(this.responseXml);
    }

    /**
     * returns the response Document serialized as a string
     */
    @Override
    public String getResponse() {
        return response;
    }

    @Override
    public String getRequest() {
        return request;
    }

    @Override
    public Document getRequestXml() {
        return requestXml;
    }

    @Override
    public Document getResponseXml() {
        return responseXml;
    }
}
