/*
 * Runs on a worker thread while the VPN service is running. Once a socket file appears, it
 * connects to the given filesystem-namespace Unix socket and passes the tunnel file descriptor
 * across it. It polls once per second and stops after one successful send or after repeated
 * failures.
 */
package app.service.tasks;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.File;
import java.io.FileDescriptor;

import service.VPNService;

import app.util.AppLog;

public final class FdSendTask implements Runnable {
    public final VPNService vpnService;
    public final File socketFile;
    public final String socketPath;
    public final FileDescriptor fileDescriptor;

    public FdSendTask(VPNService vpnService, File file, String socketPath, FileDescriptor fileDescriptor) {
        this.vpnService = vpnService;
        this.socketFile = file;
        this.socketPath = socketPath;
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public final void run() {
        VPNService service = this.vpnService;
        File file = this.socketFile;
        String socketPath = this.socketPath;
        FileDescriptor fileDescriptor = this.fileDescriptor;
        // Counts failed attempts. A failure continues while i is at most 5, so failures at i = 0
        // through 5 retry and the seventh failure (i = 6) falls through to break.
        int i = 0;
        // Hands the tunnel descriptor over the local socket once it exists, retrying on failure
        while (service.running) {
            try {
                Thread.sleep(1000L);
                // Waiting for the socket file, or a service that has just stopped, loops again
                // without using up a retry.
                if (!service.running || !file.exists()) {
                    continue;
                }

                try (LocalSocket localSocket = new LocalSocket()) {
                    localSocket.connect(new LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM));
                    localSocket.setFileDescriptorsForSend(new FileDescriptor[]{fileDescriptor});
                    // The descriptor travels as ancillary data with a write, so one byte is
                    // written to carry it.
                    localSocket.getOutputStream().write(42);
                }
            } catch (Exception e) {
                AppLog.e("VPNService.sendFd: ", e);
                if (i <= 5) {
                    i++;
                    continue;
                }
            }
            // Reached after a successful send or after retries run out, and either way the loop
            // ends.
            break;
        }
    }
}
