import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Bluetooth side of the remote: finds nearby devices, looks for one service by UUID on a chosen
 * device, and opens one stream connection that every screen sends commands through.
 */
public class iBluetooth implements DiscoveryListener
{
	LocalDevice ldevice=null;
	DiscoveryAgent disagent=null;
	DataOutputStream dout=null;
	DataInputStream din=null;
	/**
	 * devices and fnamesdevicenamelist are filled together in discovery order, so index i in the
	 * name list picks element i here in connect.
	 */
	Vector devices=new Vector();
	Vector fnamesdevice=new Vector();
	Vector srecords=new Vector();
	Vector fnamesdevicenamelist=new Vector();
	iRemote ir;
	StreamConnection conn=null;
	UUID[] uuid=new UUID[1];
	public iBluetooth(iRemote ir) throws BluetoothStateException 
	{
		this.ir=ir;
		ldevice=LocalDevice.getLocalDevice();
		disagent=ldevice.getDiscoveryAgent();
		// Only services advertising this 128-bit UUID are matched; a receiving program has to
		// publish the same UUID.
		uuid[0]=new UUID("22C4AEC2F6364CCDA3CB94FA19A22FC8",false);
	}
	public void initSearchingdevices() throws BluetoothStateException
	{
     disagent.startInquiry(DiscoveryAgent.GIAC,this);  //搜索类型:通用查询访问码
	}
	public void deviceDiscovered(RemoteDevice rd, DeviceClass deviceClass) { //搜索到的设备
	try
		{
		devices.addElement(rd);
		// Asking for the friendly name can throw once the device has been added; it is then listed
		// by its address, so the two lists stay in step.
		fnamesdevicenamelist.addElement(rd.getFriendlyName(true));
		}catch(Exception e){fnamesdevicenamelist.addElement(rd.getBluetoothAddress());}
	}
	public void inquiryCompleted(int discType) { //搜索完毕
		// Results are shown on a normal finish, or on any other finish (cancel, error) as long as
		// at least one device was found.
		if(discType==DiscoveryListener.INQUIRY_COMPLETED || devices.size()>0)
			{
			try
				{
			String[] names =new String[fnamesdevicenamelist.size()];
			for(int i=0;i<=fnamesdevicenamelist.size()-1;i++)
				names[i]= fnamesdevicenamelist.elementAt(i).toString();
				ir.showInfo("number:"+fnamesdevicenamelist.size());
				ir.searchresult(names);  //显示结果
				}
			catch(Exception e) {ir.showInfo(String.valueOf(e.getMessage()));}
			}
	}
	public void initSearchingservices(RemoteDevice rd) throws BluetoothStateException{
		disagent.searchServices(null,uuid,rd,this);
		}

	public void servicesDiscovered(int transid, ServiceRecord[] serviceRecord){
	try
		{
		// Only the first matching record is used, and the link asks for authentication and
		// encryption.
		String url = serviceRecord[0].getConnectionURL(ServiceRecord.AUTHENTICATE_ENCRYPT, false);        
		conn=(StreamConnection) Connector.open(url);
		din=new DataInputStream(conn.openInputStream());
		dout=new DataOutputStream(conn.openOutputStream());
		ir.connected();
    	// Starts the watchdog thread only once the streams are open and the screen has been told
    	// about the connection.
    	new checkconn(this,this,ir);
		}catch(IOException e){ir.showAlert("连接失败...",ir.display.getCurrent());}
	}
	/**
	 * Wakes every 5 seconds and raises an alert once conn is null; being interrupted closes the
	 * connection.
	 */
	static class checkconn extends Thread{
		iBluetooth ibt;
		iRemote ir;
		public checkconn(iBluetooth bluetooth,iBluetooth ibt,iRemote ir)
			{
			this.ir=ir;
			this.ibt=ibt;
			start();
			}
			boolean flag;
		public void run()
		 {
			flag=true;
		try{
			while(flag)
			   {
				if(ibt.conn==null)
					{
			     	flag=false;	
					ir.showAlert("conn is null now",ir.initlist);
					}
			   Thread.sleep(5000);
			   }
			}catch(InterruptedException in){ibt.closebt();}
		 }
		}
	public void serviceSearchCompleted(int transID, int respCode) {}
	/**
	 * Closes input, output and then the connection; a failure (a null stream before any
	 * connection) is dropped and the rest are still closed.
	 */
	public void closebt(){
			try{din.close();}catch(Exception e){}
			try{dout.close();}catch(Exception e){}
			try{conn.close();}catch(Exception e){}
		}
	/**
	 * nameidx indexes devices, so it has to match the position of the name picked from the search
	 * results.
	 */
	public void connect(int nameidx) throws BluetoothStateException{
	initSearchingservices((RemoteDevice)(devices.elementAt(nameidx)));
	}
	/**
	 * writeUTF sends a two-byte length followed by modified UTF-8, so the receiver has to read it
	 * the same way; write errors, and sends before any connection, are dropped.
	 */
	public void send(String cmd)
	{
				try
					{
					dout.writeUTF(cmd);
					dout.flush();
					}catch(Exception e){}
	}
}
