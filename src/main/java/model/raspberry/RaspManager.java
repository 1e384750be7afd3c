/*
 * Keeps a single shared registry of row servers found on the local subnet. startAll scans a few
 * addresses of this host's subnet, creates a RaspServer for each new reachable one, and refuses
 * scans that find more than MAX_RASPSERVER hosts. openAll, closeAll and getId then act on every
 * registered server. Public methods synchronize on the instance, so scans and commands do not
 * interleave.
 */
package model.raspberry;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RaspManager {
	/**
	 * allStarted requires exactly this many servers, and startAll throws when a scan finds more
	 * hosts.
	 */
	private static final short MAX_RASPSERVER = 2;
	private final Set<IRaspServer> raspservers = new HashSet<>();
	private static RaspManager raspManager = null;

	/**
	 * Creates the instance lazily, and the second null check inside the lock keeps two threads
	 * from both creating one.
	 */
	public static RaspManager getRaspManager() {
		if(raspManager == null){
			synchronized(RaspManager.class){
				if(raspManager == null){
					raspManager = new RaspManager();
				}
			}
		}
		return raspManager;
	}

	private RaspManager(){
	}

	public synchronized Map<IRaspServer, Boolean> openAll(){
		//open all the raspberry servers (or umbrellas)
		return openCloseAll(true);
	}

	/**
	 * One server failing does not stop the loop: its exception is printed and it maps to false,
	 * while the others still get the command.
	 */
	private Map<IRaspServer, Boolean> openCloseAll(boolean open) {
		Map<IRaspServer, Boolean> map = new HashMap<>();
		for(IRaspServer rasp : raspservers){
			try{
				if(open){
					rasp.openUmbrella();
				}else {
					rasp.closeUmbrella();
				}
				map.put(rasp, true);
			}catch(Exception ex){
				ex.printStackTrace();
				map.put(rasp, false);
			}
		}
		return map;
	}

	public synchronized Map<IRaspServer, Boolean> closeAll(){
		return openCloseAll(false);
	}

	public synchronized List<String> getId() {
		List<String> raspIds = new LinkedList<>();
		for(IRaspServer rasp: raspservers){
			raspIds.add(String.valueOf(rasp.getId()));
		}
		return raspIds;
	}

	/**
	 * Returns true when a new server was created for each host found. Hosts already registered are
	 * not counted. When zero hosts are found, 0 == 0 makes the result true.
	 */
	public synchronized boolean startAll() throws Exception{
		if(allStarted()){
			return true;
		}
		Set<String> hosts = findHost();
		boolean okAdd = true;
		int count = 0;
		int size = hosts.size();
		if(size > MAX_RASPSERVER){
			throw new Exception("founded more host than supported");
		}
		for(String ip: hosts){
			//check if raspserver never added
			for(IRaspServer raspserver : raspservers){
				if(raspserver.getIp().equals(ip)){
					okAdd = false;
					break;
				}
			}
			if(okAdd){
				try{
					IRaspServer r = new RaspServer(ip);
					raspservers.add(r);
					count++;
				}catch(Exception e){
					System.err.println("can't create raspberry: "+ ip);
					e.printStackTrace();
				}
			}
			okAdd = true;
		}
		return count == size;
	}

	public synchronized boolean allStarted(){
		if(raspservers.size() == MAX_RASPSERVER){
			return true;
		}
		return false;
	}

	private Set<String> findHost() {
		String routerIp = "192.168.43.1";
		Set<String> hosts = new HashSet<>();
		try {
			InetAddress thisHost = InetAddress.getLocalHost();
			String myAddress = thisHost.getHostAddress();
			// Cuts the address after its last dot, keeping the three-octet prefix to which host
			// numbers are appended.
			String ipAddress = myAddress.substring(0, myAddress.lastIndexOf('.'))+".";

			// probes .195, then jumps to .235 and .236
			for(int i = 195; i < 237; i++) {
				final String otherAddress = ipAddress + i;
				try {
					// Skips this host's own address and the router address, and each probe waits
					// up to 3000 ms.
					if(!otherAddress.equals(myAddress) && !otherAddress.equals(routerIp) && InetAddress.getByName(otherAddress).isReachable(3000)){
						hosts.add(otherAddress);
						System.out.println(otherAddress);
					}
					// Setting i to 234 lets the loop increment land on 235.
					if(i == 195){
						i = 234;
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hosts;
	}

	public synchronized IRaspServer getRaspServer(final int id) throws Exception{
		for(IRaspServer raspy: raspservers){
			if(raspy.getId() == id){
				return raspy;
			}
		}
		throw new IllegalArgumentException("no raspserver found with id: "+id);
	}

}
