// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

public class NetworkEvent {

    public static class Context {
        private boolean packetHandled;

        /** Runs the work at once: this stand-in has no separate main thread. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
