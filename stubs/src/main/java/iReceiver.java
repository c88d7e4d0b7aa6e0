/*
 * Stand-in for the iRemote receiver on the PC, which is not part of this code (the real one presses
 * keys on the PC). It publishes the iRemote service over BlueCove, accepts each connection on a
 * thread of its own and prints every command it reads, one a line.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class iReceiver extends Thread
{
	StreamConnection conn;
	public iReceiver(StreamConnection conn)
		{
		this.conn=conn;
		start();
		}
	public void run()
		{
		try
			{
			DataInputStream din=conn.openDataInputStream();
			while(true)
				System.out.println(din.readUTF());
			}catch(IOException e){}
		}
	public static void main(String[] args) throws IOException
		{
		LocalDevice ldevice=LocalDevice.getLocalDevice();
		ldevice.setDiscoverable(DiscoveryAgent.GIAC);
		StreamConnectionNotifier server=(StreamConnectionNotifier)Connector.open("btspp://localhost:22C4AEC2F6364CCDA3CB94FA19A22FC8;name=iRemote");
		System.out.println("ready: "+ldevice.getFriendlyName());
		while(true)
			new iReceiver(server.acceptAndOpen());
		}
}
