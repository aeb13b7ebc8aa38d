/*
 * Checks the receipt that reaches a simulated Bluetooth printer when an order is printed, and the
 * cases in which nothing is sent. Most tests open the main screen, then open the order detail
 * screen through tapPrint and press its print button. They read the bytes written to the printer's
 * socket through printed and look for GBK-encoded text with has. Setup clears the print queue
 * singleton and the static main screen so that no connection or screen carries over from another
 * test, and it saves PRINTER as the default printer. The last tests build receipt bytes straight
 * from PrintOrderDataMaker for a chosen paper width.
 */
package com.welvonia.member.merchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvonia.member.MainActivity;
import com.welvonia.member.R;
import com.welvonia.member.ScreenTest;
import com.welvonia.member.entity.OrderDetailEntity;
import com.welvonia.member.print.SearchBluetoothActivity;
import com.welvonia.member.print.print.PrintQueue;
import com.welvonia.member.print.print.PrintUtil;
import com.welvonia.member.print.printutil.PrintOrderDataMaker;
import com.welvonia.member.ui.order.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PrintOrderTest extends ScreenTest {
    /**
     * Saved as the default printer before each test; it is the same address socket() opens, so the
     * app and the checks meet on one socket.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * The last segment is the order id that tapPrint passes and that the push payload names as
     * paramId.
     */
    private static final String ORDER = "member/app/v1/orders/7";
    /**
     * A delivery order that the self-pickup test rewrites by plain string replacement, so the
     * exact key spelling and key order matter to that test.
     */
    private static final String DELIVERY = "{\"todayNum\":\"12\",\"merchantName\":\"老王面馆\",\"orderTime\":\"2026-12-16 11:20\","
            + "\"orderNo\":\"NO7\",\"orderState\":\"Payed\",\"shippingType\":\"DELIVERY\",\"orderAmount\":\"18\",\"lunchBoxAmount\":\"1\","
            + "\"deliveryFee\":\"2\",\"couponAmount\":\"0\",\"actualAmount\":\"21\",\"schoolName\":\"北校区\",\"receiverAddress\":\"3号楼201\","
            + "\"receiverUserName\":\"小李\",\"receiverUserPhone\":\"13812345678\","
            + "\"goodsList\":[{\"goodsName\":\"牛肉面\",\"goodsNumber\":\"2\",\"nowPrice\":\"9.00\",\"label\":\"大份\"}]}";
    /**
     * The expected first four bytes of every printed receipt.
     */
    private static final byte[] INIT = {0x1B, 0x40, 0x1C, 0x26};
    /**
     * The expected last six bytes; printed reads until it sees them, so a receipt that ends any
     * other way keeps it waiting.
     */
    private static final byte[] FEED_AND_CUT = {0x1B, 0x64, 4, 0x1D, 0x56, 1};

    @Before
    public void defaultPrinterAndNoMainScreen() throws ReflectiveOperationException {
        // The singleton field is set to null by reflection so that the next print builds a fresh
        // queue instead of reusing a connection from an earlier test.
        Field queue = PrintQueue.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        queue.set(null, null);
        // The print path is expected to need this static screen; withoutTheMainScreenNothingPrints
        // depends on it starting out null.
        MainActivity.activity = null;
        loggedInAs(0);
        // Bluetooth is on by default; the off case switches it back after the main screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrintUtil.setDefaultBluetoothDeviceAddress(context(), PRINTER);
        PrintUtil.setDefaultBluetoothDeviceName(context(), "XP-58");
    }

    @After
    public void noMainScreenLeft() {
        MainActivity.activity = null;
    }

    @Test
    public void printButtonSendsTheReceiptToTheDefaultPrinter() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        tapPrint(ok(DELIVERY));
        byte[] receipt = printed();
        assertArrayEquals(INIT, Arrays.copyOf(receipt, 4));
        assertTrue(has(receipt, "#12 校虾外卖"));
        assertTrue(has(receipt, "老王面馆"));
        assertTrue(has(receipt, "牛肉面（大份）"));
        // The price "9.00" from the reply is expected to print as ￥9.
        assertTrue(has(receipt, "x2   ￥9"));
        assertTrue(has(receipt, "合计:￥21"));
        assertTrue(has(receipt, "3号楼201"));
        // The receiver's phone 13812345678 prints masked, with its middle four digits replaced by
        // stars.
        assertTrue(has(receipt, "138****5678"));
        assertArrayEquals(FEED_AND_CUT, Arrays.copyOfRange(receipt, receipt.length - 6, receipt.length));
    }

    @Test
    public void pushedPaidOrderIsPrinted() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        answer(ORDER, ok(DELIVERY));
        // Sent with the app's own category and package so that the app's receiver gets it. The
        // extra names order 7, which is answered on ORDER.
        context().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.welvonia.member").setPackage("com.welvonia.member")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"orderMsg3\",\"paramId\":\"7\"}"));
        assertTrue(has(printed(), "#12 校虾外卖"));
    }

    @Test
    public void noDefaultPrinterToastsToAddOne() throws IOException {
        // An empty saved address counts as having no default printer.
        PrintUtil.setDefaultBluetoothDeviceAddress(context(), "");
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        tapPrint(ok(DELIVERY));
        await(() -> "未连接蓝牙打印机，请先添加打印机".equals(toastText()));
        // No connection was made, so the printer's socket stays unconnected.
        assertFalse(socket().isConnected());
    }

    @Test
    public void bluetoothOffToastsThatItCannotPrint() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        tapPrint(ok(DELIVERY));
        await(() -> "蓝牙未打开，无法打印".equals(toastText()));
        assertFalse(socket().isConnected());
    }

    @Test
    public void unreachablePrinterToastsThePrintFailed() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        // Closing the socket in advance makes the app's attempt to print over it fail.
        socket().close();
        tapPrint(ok(DELIVERY));
        await(() -> "打印失败，请检查蓝牙打印机".equals(toastText()));
    }

    @Test
    public void withoutTheMainScreenNothingPrints() throws IOException {
        // MainActivity is never opened here, so its static field stays null from setup.
        tapPrint(ok(DELIVERY));
        // The idle gives any print attempt time to run before the checks that nothing was
        // connected and no toast was shown.
        idleFor(300);
        assertFalse(socket().isConnected());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void orderNotLoadedPrintsNothing() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        tapPrint(failure(500, "服务器错误"));
        idleFor(300);
        assertFalse(socket().isConnected());
    }

    @Test
    public void choosingAnotherPrinterDisconnectsTheCurrentOne() throws IOException {
        open(MainActivity.class, new Intent(context(), MainActivity.class));
        tapPrint(ok(DELIVERY));
        // Reading the whole receipt first makes sure the connection was up before the switch.
        printed();
        assertTrue(socket().isConnected());

        BluetoothDevice other = PrinterTest.device("66:77:88:99:AA:BB", "XP-80");
        // The other printer is already bonded, so picking it in the search screen needs no pairing
        // step.
        shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(other));
        // Location on plus the granted permission let the search screen start, as in PrinterTest's
        // setup.
        PrinterTest.gps(true);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchBluetoothActivity search = open(SearchBluetoothActivity.class, new Intent(context(), SearchBluetoothActivity.class));
        context().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        idleFor(10);
        click(((RecyclerView) search.findViewById(R.id.rv_other_blue_tooth)).findViewHolderForAdapterPosition(0).itemView);
        // Choosing the new printer drops the old connection and saves the new address as the
        // default.
        assertFalse(socket().isConnected());
        assertEquals("66:77:88:99:AA:BB", PrintUtil.getDefaultBluethoothDeviceAddress(context()));
    }

    @Test
    public void selfPickupReceiptPrintsTakerTableAndTimeInsteadOfTheAddress() throws IOException {
        // Turns the order into a self-pickup one with an empty todayNum, and inserts taker, table,
        // pickup time and reserve fields in front of the orderNo key.
        String selfGet = DELIVERY.replace("DELIVERY", "SELF_GET").replace("\"todayNum\":\"12\"", "\"todayNum\":\"\"")
                .replace("\"orderNo\"", "\"takerName\":\"小王\",\"takerPhone\":\"13900001111\",\"tableNumber\":\"A3\","
                        + "\"selfTakeTime\":\"12:30\",\"reserveFlag\":\"Y\",\"estimatedTime\":\"12:00\",\"orderNo\"");
        byte[] receipt = receipt(selfGet, 58);
        // An empty todayNum prints as a placeholder after the # mark.
        assertTrue(has(receipt, "#无 校虾外卖"));
        assertTrue(has(receipt, "预计送达时间:12:00"));
        assertTrue(has(receipt, "小王 139****1111"));
        assertTrue(has(receipt, "餐桌号:A3"));
        assertTrue(has(receipt, "自提时间:12:30"));
        assertFalse(has(receipt, "3号楼201"));
        // The delivery order carries no reserve flag, so its receipt has no expected-time line.
        assertFalse(has(receipt(DELIVERY, 58), "预计送达时间"));
    }

    @Test
    public void separatorLineFitsThe58And80mmPaper() throws IOException {
        // A run of 33 dashes. A 58 mm receipt must hold a 32-dash line ended by a newline and
        // never 33 dashes; an 80 mm receipt must hold 48 and never 49.
        char[] line = new char[33];
        Arrays.fill(line, '-');
        assertTrue(has(receipt(DELIVERY, 58), new String(line, 0, 32) + "\n"));
        assertFalse(has(receipt(DELIVERY, 58), new String(line)));
        line = new char[49];
        Arrays.fill(line, '-');
        assertTrue(has(receipt(DELIVERY, 80), new String(line, 0, 48) + "\n"));
        assertFalse(has(receipt(DELIVERY, 80), new String(line)));
    }

    @Test
    public void orderWithoutShippingTypeGivesNoReceipt() {
        // Without a shipping type the maker returns an empty list, so no bytes at all are
        // produced.
        List<byte[]> data = new PrintOrderDataMaker(context(), order(DELIVERY.replace("\"shippingType\":\"DELIVERY\",", "")), 384, 255)
                .getPrintData(58);
        assertTrue(data.isEmpty());
    }

    private void tapPrint(String answer) {
        answer(ORDER, answer);
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent(context(), OrderDetailActivity.class).putExtra("orderId", "7"));
        // Lets the order request finish before the print button is pressed, so the screen has an
        // order to print.
        drain();
        // The toolbar subtitle is what the tests press to print.
        click(detail.findViewById(R.id.toolbar_subtitle));
    }

    private static OrderDetailEntity order(String json) {
        return new Gson().fromJson(json, OrderDetailEntity.class);
    }

    private static byte[] receipt(String json, int paper) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Chunks are written in the order getPrintData returns them, so the byte offsets match
        // what a printer would receive.
        for (byte[] chunk : new PrintOrderDataMaker(context(), order(json), 384, 255).getPrintData(paper)) all.write(chunk);
        return all.toByteArray();
    }

    private static BluetoothSocket socket() throws IOException {
        // A fresh random UUID is used on each call, yet the tests rely on the result being the
        // socket for PRINTER that the app opened, whose state and written bytes they inspect.
        return ShadowBluetoothDevice.newInstance(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** What reached the printer's socket, read until the receipt's feed and cut. */
    private static byte[] printed() throws IOException {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        await(() -> {
            try {
                // Sized to what is already waiting, so the read does not block; with nothing
                // waiting, both sizes are zero and nothing is added.
                byte[] chunk = new byte[sink.available()];
                got.write(chunk, 0, sink.read(chunk, 0, chunk.length));
                // The socket's pipe holds 1 KB, and a read does not wake a writer waiting for room
                // (it looks again once a second), so a receipt with its picture would take seconds.
                synchronized (sink) {
                    sink.notifyAll();
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            byte[] all = got.toByteArray();
            // Passes once the last six collected bytes equal FEED_AND_CUT; the length check keeps
            // copyOfRange from starting below zero.
            return all.length >= 6 && Arrays.equals(FEED_AND_CUT, Arrays.copyOfRange(all, all.length - 6, all.length));
        });
        return got.toByteArray();
    }

    private static boolean has(byte[] bytes, String text) {
        // Text is matched as GBK bytes, so it must encode the same way the receipt does.
        byte[] part = text.getBytes(Charset.forName("GBK"));
        outer:
        for (int i = 0; i + part.length <= bytes.length; i++) {
            for (int j = 0; j < part.length; j++) {
                // One mismatching byte moves the search to the next start offset.
                if (bytes[i + j] != part[j]) continue outer;
            }
            // An empty text matches at once, at offset zero.
            return true;
        }
        return false;
    }
}
