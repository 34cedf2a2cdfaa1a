/*
 * Shared RxJava error consumer; passing it as an onError handler discards the Throwable.
 */
package app.network;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer<Throwable> {
   public static final ErrorConsumer instance = new ErrorConsumer();

   // Errors are ignored.
   @Override
   public void accept(Throwable it) {
   }
}
