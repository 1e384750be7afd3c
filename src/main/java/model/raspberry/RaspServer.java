/*
 * Drives one row server. The constructor starts the remote server over SSH, waits, and asks it for
 * its id. Each command builds an XML request with XmlMessage and sends it through a new
 * ClientSocket. waitResponse then waits a fixed 500 ms, parses the reply with ParseXml and checks
 * it against the operation. Equality and hashing use only the id.
 */
package model.raspberry;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import model.EnumMsg;
import model.IComponent;
import model.Type;

public class RaspServer implements IRaspServer {

	private static final int PORT = 1993;
    private static final String USERNAME = "pi";
    private static final String PASSWORD = "<password>";
	private final Set<IComponent> components;
	private final String ipAddress;
	private final short id;
	/**
	 * Starts false, and changes only after an open or close request succeeds.
	 */
	private boolean open;

	public RaspServer(String ipAddress) throws Exception {
		super();
		this.components = new HashSet<IComponent>();
		this.ipAddress = ipAddress;
		
		switchOn();		//switching on the row from ssh communication
		// the server started over ssh needs a moment before it listens
		Thread.sleep(2000);
		// Runs after the sleep because setId needs the remote server to accept connections.
		this.id = setId();
		this.open = false;
	}


	private short setId() throws Exception{
		IXmlMessage message = new XmlMessage();
		message.createGetId();
		IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
		 // The WHO_ARE_YOU value is cast to short; for example, a reply value of 3.0 gives id 3.
		 return (short) waitResponse(socket, message, EnumMsg.WHO_ARE_YOU);
	}


	private void switchOn() throws Exception {
		// The port is passed on the command line, so the remote server listens on the same PORT
		// that ClientSocket connects to.
		String command = "sudo java -jar ~/serverBeach.jar " + PORT;
		final Properties config = new Properties();
		config.put("StrictHostKeyChecking", "no");
		JSch jsch = new JSch();
		Session session=jsch.getSession(USERNAME, ipAddress, 22);
		session.setPassword(PASSWORD);
		session.setConfig(config);
		session.connect();

		System.out.println("Connected ip:"+ipAddress);

		Channel channel = session.openChannel("exec");
		((ChannelExec)channel).setCommand(command);
		channel.setInputStream(null);
		((ChannelExec)channel).setErrStream(System.err);


		// The command is started, then the channel and the session are closed at once without
		// waiting for its output.
		channel.connect();
		channel.disconnect();
		session.disconnect();
		System.out.println("ssh closed");

	}


	@Override
	public boolean switchOff() {
		return false;
	}

	@Override
	public void setValue(float val, IComponent component) throws Exception {
		IXmlMessage message = new XmlMessage();
		message.createSetValue(val, component);
		IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
		waitResponse(socket, message, EnumMsg.SET_VALUE);
	}

	@Override
	public void setValues(Type type, float val) throws Exception {
		IXmlMessage message = new XmlMessage();
		message.createSetValues(type, val);
		IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
		waitResponse(socket, message, EnumMsg.SET_VALUES);
	}


	private  float waitResponse(IClientSocket socket, IXmlMessage message, EnumMsg op)throws Exception {
		// The response is read once after this pause. A worker thread that has not finished by
		// then leaves it null, and the call throws.
		Thread.sleep(500);
		String response = socket.getResponse();
		if(response == null){
			throw new Exception("cannot find a response");
		}
		float responseValue = new ParseXml(message.getMessage(), response).getResponseValue();
		//check from the xml how the operation went, on error throw an exception
		if(op.equals(EnumMsg.SET_VALUE)||
				op.equals(EnumMsg.SET_VALUES)||
				op.equals(EnumMsg.OPEN)||
				op.equals(EnumMsg.CLOSE)){
			// Command operations must yield the -1 marker from ParseXml.isOk; any other value
			// means the reply was not OK.
			if(responseValue != -1){
				throw new Exception("error in operation"+op.toString());
			}
			return responseValue;
		} else if(op.equals(EnumMsg.READ)||
				op.equals(EnumMsg.READ_VALUE)||
				op.equals(EnumMsg.WHO_ARE_YOU)){
			return responseValue;
		}
		throw new IllegalArgumentException("cannot match the correct operation!");
	}



	@Override
	public float  read(Type type) throws Exception {
		IXmlMessage message = new XmlMessage();
		message.createRead(type);
		IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
		return waitResponse(socket, message, EnumMsg.READ);
	}

	@Override
	public float  readValue(IComponent component) throws Exception {
		IXmlMessage message = new XmlMessage();
		message.createReadValue(component);
		IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
		return waitResponse(socket, message, EnumMsg.READ_VALUE);
	}

	@Override
	public boolean addComponent(IComponent component) {
		// Returns true whether or not the set changed, for example with a duplicate component.
		components.add(component);
		return true;
	}

	@Override
	public boolean removeComponent(IComponent component){
		components.remove(component);
		return true;
	}


	@Override
	public void openUmbrella() throws Exception {
		// Skips the request when the umbrella is already open. open is set only after waitResponse
		// returns, so a failed request leaves it false and a later call retries.
		if(!open){
			IXmlMessage message = new XmlMessage();
			message.createOpen();
			IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
			waitResponse(socket, message, EnumMsg.OPEN);
			open = true;
		}
	}

	@Override
	public void closeUmbrella() throws Exception {
		if(open){
			IXmlMessage message = new XmlMessage();
			message.createClose();
			IClientSocket socket = new ClientSocket(ipAddress, PORT, message.getMessage());
			waitResponse(socket, message, EnumMsg.CLOSE);
			open = false;
		}
	}


	@Override
	public String getIp() {
		return ipAddress;
	}

	@Override
	public Set<IComponent> getComponents() {
		// Returns the set itself, so changes made by callers affect this row.
		return components;
	}

	@Override
	public short getId() {
		return id;
	}

	@Override
	public boolean isOpened() {
		return open;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RaspServer other = (RaspServer) obj;
		// Only id is compared, so two instances reporting the same id are equal and RaspManager's
		// HashSet keeps just one.
		if (id != other.id)
			return false;
		return true;
	}
}
