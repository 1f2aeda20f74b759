// Stand-in for Forge's SimpleChannel. Both sides live in one process here: sending a message encodes
// it, decodes a new one from those bytes as the receiving side would, and hands that to the handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    /**
     * The index is ignored here, unlike Forge, which writes it before each message to choose the
     * decoder; this stub looks messages up by class instead.
     */
    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        messages.put(type, new Message<>(encoder, decoder, handler, direction));
    }

    @SuppressWarnings("unchecked")
    public <MSG> void sendTo(MSG message, Connection connection, NetworkDirection direction) {
        Message<MSG> registered = (Message<MSG>) messages.get(message.getClass());
        if (registered.direction().filter(d -> d != direction).isPresent()) {
            throw new IllegalStateException(message.getClass() + " is not accepted in " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        registered.handler().accept(registered.decoder().apply(buf), () -> context);
    }
}
