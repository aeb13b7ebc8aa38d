package com.welvonia.member.print.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvonia.member.BaseActivity;

/**
 * 监听蓝牙广播的界面基类：mBtReceiver 把蓝牙广播分发到 BtInterface 的各个方法，
 * 子类只覆写自己关心的回调（默认什么都不做）。
 * The receiver is registered by the subclass through BtUtil.registerBluetoothReceiver once it is
 * ready for the callbacks (SearchBluetoothActivity does so after the location permission is
 * granted and its adapter is set); onStop always unregisters it, and BtUtil ignores a second
 * register or unregister of the same receiver.
 */
public abstract class BluetoothActivity extends BaseActivity implements BtInterface {

    protected BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    btStartDiscovery(intent);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    btFoundDevice(intent);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    btFinishDiscovery(intent);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    btBondStatusChange(intent);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    btStatusChanged(intent);
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    btPairingRequest(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        BtUtil.unregisterBluetoothReceiver(mBtReceiver, this);
    }

    @Override
    public void btPairingRequest(Intent intent) {
    }

    @Override
    public void btFoundDevice(Intent intent) {
    }

    @Override
    public void btBondStatusChange(Intent intent) {
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
    }

    @Override
    public void btStartDiscovery(Intent intent) {
    }

    @Override
    public void btStatusChanged(Intent intent) {
    }
}
