package com.welvonia.member.print.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.welvonia.member.print.util.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印队列（单例）：把打印数据发给默认蓝牙打印机。
 * Jobs are sent in order on one background thread over an RFCOMM socket (SPP) to the printer
 * saved by PrintUtil. The socket stays open between jobs; disconnect() closes it, and the next job
 * connects again to whatever printer is then the default.
 */
public class PrintQueue {

    private static final String TAG = "PrintQueue";
    /**
     * 串口服务（SPP）的 UUID
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static PrintQueue mInstance;

    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PrintQueue");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Reports from the print thread are shown on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PrinterMsgType.MESSAGE_TOAST && msg.obj != null) {
                ToastUtil.showToast(mContext, msg.obj.toString());
            }
        }
    };

    private BluetoothSocket mSocket;
    private String mSocketAddress;

    private PrintQueue(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PrintQueue getQueue(Context context) {
        if (mInstance == null) {
            mInstance = new PrintQueue(context);
        }
        return mInstance;
    }

    /**
     * 加入一个打印任务（PrintDataMaker.getPrintData 的结果），在后台线程发送给打印机。
     * An empty or null list (getPrintData returns an empty list when building failed) is ignored.
     */
    public void add(List<byte[]> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        final List<byte[]> job = new ArrayList<>(data);
        mExecutor.execute(() -> print(job));
    }

    /**
     * 断开当前打印机；下一个任务会重新连接默认打印机。
     * Closes the socket at once, from the calling thread, so a write that is blocked on the old
     * printer ends with an IOException instead of holding up the queue.
     */
    public void disconnect() {
        closeSocket();
    }

    /**
     * Runs on the print thread. Connects to the default printer when no socket is open or the
     * default has changed, then writes every chunk. A failed write closes the socket and retries
     * the job once on a new connection.
     */
    private void print(List<byte[]> job) {
        String address = PrintUtil.getDefaultBluethoothDeviceAddress(mContext);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(address)) {
            toast("未连接蓝牙打印机，请先添加打印机");
            return;
        }
        if (adapter == null || !adapter.isEnabled()) {
            toast("蓝牙未打开，无法打印");
            return;
        }
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                OutputStream out = connect(adapter, address);
                for (byte[] bytes : job) {
                    if (bytes != null && bytes.length > 0) {
                        out.write(bytes);
                    }
                }
                out.flush();
                return;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "print failed: " + e);
                closeSocket();
            }
        }
        toast("打印失败，请检查蓝牙打印机");
    }

    private OutputStream connect(BluetoothAdapter adapter, String address) throws IOException {
        synchronized (this) {
            if (mSocket != null && address.equals(mSocketAddress) && mSocket.isConnected()) {
                return mSocket.getOutputStream();
            }
        }
        closeSocket();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // 连接前停止搜索，搜索会拖慢连接
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            close(socket);
            throw e;
        }
        synchronized (this) {
            mSocket = socket;
            mSocketAddress = address;
        }
        return socket.getOutputStream();
    }

    private void closeSocket() {
        BluetoothSocket socket;
        synchronized (this) {
            socket = mSocket;
            mSocket = null;
            mSocketAddress = null;
        }
        close(socket);
    }

    private static void close(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed: " + e);
        }
    }

    private void toast(String message) {
        mHandler.obtainMessage(PrinterMsgType.MESSAGE_TOAST, message).sendToTarget();
    }
}
