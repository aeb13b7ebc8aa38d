/*
 * Covers the Bluetooth printer search screen: starting and stopping discovery, listing found
 * devices, pairing one and saving it as the default printer. It also covers what the screen does
 * when Bluetooth, location or the location permission is missing. Setup turns Bluetooth and
 * location on and grants the permission so that discovery can start; tests that need another state
 * change it before openScreen. Device broadcasts go through send, which idles briefly so that the
 * screen's receivers run before the next check, and rows are read through rowText. The static gps
 * and device helpers are shared with PrintOrderTest.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.WebViewActivity;
import com.welvonia.member.print.SearchBluetoothActivity;
import com.welvonia.member.print.print.PrintUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

public class PrinterTest extends ScreenTest {
    private static final String PRINTER_A = "00:11:22:33:44:55";
    private static final String PRINTER_B = "66:77:88:99:AA:BB";

    /**
     * Set by openScreen; every helper that reads views goes through it.
     */
    private SearchBluetoothActivity screen;

    @Before
    public void bluetoothOnWithLocation() {
        loggedInAs(0);
        bluetooth().setEnabled(true);
        gps(true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void noMainScreenLeft() {
        // Clears the static main screen so that a later test does not see the one opened here.
        MainActivity.activity = null;
    }

    @Test
    public void mineGridPrinterEntryOpensTheSearchScreen() {
        MainActivity main = openTab(0, MainActivity.class, 2);
        drain();
        RecyclerView grid = main.findViewById(R.id.rv_mine);
        // The fourth cell of the mine grid is the printer entry.
        click(grid.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(SearchBluetoothActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchStartsAndListsEachFoundDeviceOnce() {
        openScreen();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("正在搜索蓝牙设备…", status());
        BluetoothDevice a = device(PRINTER_A, "XP-58");
        // The device is found twice with the same address, yet the list is expected to hold one
        // row for it.
        found(a);
        found(a);
        // A device with no name is listed under a placeholder name, with its address still shown.
        found(device(PRINTER_B, null));
        RecyclerView list = screen.findViewById(R.id.rv_other_blue_tooth);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("XP-58", rowText(list, 0, R.id.tv_name));
        assertEquals("未知设备", rowText(list, 1, R.id.tv_name));
        assertEquals(PRINTER_B, rowText(list, 1, R.id.tv_address));
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // After discovery finishes with no printer connected, the status falls back to not
        // connected.
        assertEquals("未连接到蓝牙打印机", status());
    }

    @Test
    public void stopAndStartSearchButtons() {
        openScreen();
        click(screen.findViewById(R.id.tv_stop_search));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        click(screen.findViewById(R.id.tv_start_search));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void tappingAnUnpairedDevicePairsItAndMakesItTheDefaultPrinter() {
        openScreen();
        BluetoothDevice a = device(PRINTER_A, "XP-58");
        // Makes the shadow's bonding succeed, so tapping the row moves the device to BOND_BONDED.
        shadowOf(a).setCreatedBond(true);
        found(a);
        click(((RecyclerView) screen.findViewById(R.id.rv_other_blue_tooth)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("开始连接", toastText());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals(BluetoothDevice.BOND_BONDED, a.getBondState());

        // The bonded set together with the bond broadcast leads the screen to save the device as
        // the default and to show it in the connected list.
        bluetooth().setBondedDevices(Collections.singleton(a));
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, a));
        assertEquals("连接成功", toastText());
        assertEquals(PRINTER_A, PrintUtil.getDefaultBluethoothDeviceAddress(context()));
        assertEquals("XP-58", PrintUtil.getDefaultBluetoothDeviceName(context()));
        RecyclerView connected = screen.findViewById(R.id.rv_blue_tooth);
        assertEquals(1, connected.getAdapter().getItemCount());
        assertEquals("XP-58", rowText(connected, 0, R.id.tv_name));
        assertEquals("XP-58已连接", status());
    }

    @Test
    public void failedPairingClearsTheDefaultPrinter() {
        // A different printer is saved first, so the test shows that a failure clears the default
        // instead of leaving it unchanged.
        PrintUtil.setDefaultBluetoothDeviceAddress(context(), PRINTER_B);
        openScreen();
        BluetoothDevice a = device(PRINTER_A, "XP-58");
        found(a);
        // Reading the row idles first, so the row is bound before the device starts throwing.
        rowText(screen.findViewById(R.id.rv_other_blue_tooth), 0, R.id.tv_name);
        // From here on, the shadow device throws SecurityException, which makes the pairing fail.
        shadowOf(a).setShouldThrowSecurityExceptions(true);
        click(((RecyclerView) screen.findViewById(R.id.rv_other_blue_tooth)).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("蓝牙绑定失败,请重试", toastText());
        assertEquals("", PrintUtil.getDefaultBluethoothDeviceAddress(context()));
    }

    @Test
    public void savedDefaultPrinterIsShownConnectedOnOpen() {
        BluetoothDevice a = device(PRINTER_A, "XP-58");
        // Bonded and saved, the default printer shows as connected as soon as the screen opens.
        bluetooth().setBondedDevices(Collections.singleton(a));
        PrintUtil.setDefaultBluetoothDeviceAddress(context(), PRINTER_A);
        PrintUtil.setDefaultBluetoothDeviceName(context(), "XP-58");
        openScreen();
        RecyclerView connected = screen.findViewById(R.id.rv_blue_tooth);
        assertEquals(PRINTER_A, rowText(connected, 0, R.id.tv_address));
        assertEquals("XP-58已连接", status());
    }

    @Test
    public void savedPrinterNoLongerPairedShowsNotConnected() {
        // Saved but not in the bonded set: the row shows the placeholder name and the status reads
        // not connected.
        PrintUtil.setDefaultBluetoothDeviceAddress(context(), PRINTER_A);
        openScreen();
        assertEquals("未知设备", rowText(screen.findViewById(R.id.rv_blue_tooth), 0, R.id.tv_name));
        assertEquals("未连接到蓝牙打印机", status());
    }

    @Test
    public void helpOpensThePrinterHelpPage() {
        openScreen();
        click(screen.findViewById(R.id.toolbar_subtitle));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("打印机帮助", help.getStringExtra("title"));
        assertEquals("app/v1/html/printerHelp", help.getStringExtra("htmlUrl"));
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndDecliningClosesTheScreen() {
        bluetooth().setEnabled(false);
        openScreen();
        // The screen asks to enable Bluetooth through a request for result and starts no discovery
        // while it waits.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Declining the request finishes the screen.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bluetoothTurnedOnFromThePromptStartsTheSearch() {
        bluetooth().setEnabled(false);
        openScreen();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        bluetooth().setEnabled(true);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        // Pause and then resume are driven after the result, and discovery is expected to be
        // running afterwards.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void bluetoothSwitchedWhileOpenToastsOffAndSearchesAgainOn() {
        openScreen();
        // Discovery is cancelled first, so that a running search at the end can only come from the
        // ON broadcast.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        bluetooth().setState(BluetoothAdapter.STATE_OFF);
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertEquals("蓝牙已关闭", toastText());
        bluetooth().setState(BluetoothAdapter.STATE_ON);
        bluetooth().setEnabled(true);
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void locationOffShowsPopupWhoseConfirmOpensLocationSettings() {
        gps(false);
        openScreen();
        assertNotNull(findText(content(screen), "定位服务已关闭"));
        click(findText(content(screen), "确定"));
        // Confirm opens the system location settings and leaves the screen open with no search
        // running.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.isFinishing());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void locationOffPopupCancelClosesTheScreen() {
        gps(false);
        openScreen();
        click(findText(content(screen), "取消"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedLocationPermissionStartsNoSearch() {
        // Denied before the screen opens, so the screen has to ask at start.
        shadowOf((Application) context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openScreen();
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Even a discovery-started broadcast leaves the status unchanged once the permission was
        // refused.
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("未连接到蓝牙打印机", status());
    }

    @Test
    public void locationPermissionGrantedWhenAskedStartsTheSearch() {
        shadowOf((Application) context()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openScreen();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The grant is recorded before the answer, so a permission check made after the reply also
        // sees it.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    private void openScreen() {
        screen = open(SearchBluetoothActivity.class, new Intent(context(), SearchBluetoothActivity.class));
        // The idle lets the screen's startup work, such as starting discovery or asking for
        // permission, run before the test checks it.
        idleFor(100);
    }

    private void answerPermission(int result) {
        // Answers with the request code the screen itself used, so its result handler matches the
        // request.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // Calls the handler directly, as if the user had answered the system dialog with result.
        screen.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{result});
        idleFor(100);
    }

    private String status() {
        return ((TextView) screen.findViewById(R.id.tv_blue_tooth_status)).getText().toString();
    }

    private static ShadowBluetoothAdapter bluetooth() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter());
    }

    static void gps(boolean on) {
        // Both the location switch and the GPS provider are set, so a check of either one sees the
        // same state.
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static BluetoothDevice device(String address, String name) {
        // The name may be null, and the screen then lists the device under a placeholder.
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    private static void send(Intent intent) {
        context().sendBroadcast(intent);
        // The short idle lets the screen's receivers run before the caller checks the result.
        idleFor(10);
    }

    private static void found(BluetoothDevice d) {
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Idles first so that the list binds its rows; a row that is not laid out gives a null
        // holder, and the call throws.
        idleFor(10);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
