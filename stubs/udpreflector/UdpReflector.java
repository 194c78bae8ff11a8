// Stand-in for the UDP measurement servers of the server-response test: a reflector on 127.0.0.1
// that sends each datagram it gets back to its sender unchanged. It can drop some probes, as a
// lossy network does: with dropEvery(n) every n-th datagram gets no echo.
// Start: java stubs/udpreflector/UdpReflector.java [port]
package udpreflector;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

public final class UdpReflector implements AutoCloseable {
    private final DatagramSocket socket;
    private final AtomicInteger received = new AtomicInteger();
    private volatile int dropEvery;

    public UdpReflector(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::reflect, "udp-reflector");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Every n-th datagram from now on is not echoed; 0 echoes all. */
    public void dropEvery(int n) {
        dropEvery = n;
    }

    private void reflect() {
        byte[] buffer = new byte[65535];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                int n = dropEvery;
                // The counter advances only while dropping is on. After dropEvery(3), the third,
                // sixth and ninth datagrams that arrive get no echo.
                if (n > 0 && received.incrementAndGet() % n == 0) {
                    continue;
                }
                socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one datagram failed
            }
        }
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        UdpReflector reflector = new UdpReflector(args.length > 0 ? Integer.parseInt(args[0]) : 5000);
        System.out.println("Reflecting UDP on 127.0.0.1:" + reflector.getPort());
        Thread.currentThread().join();
    }
}
