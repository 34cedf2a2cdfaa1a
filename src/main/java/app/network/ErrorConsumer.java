package app.network;

public final class ErrorConsumer<T> implements o.a.l.b {
   /**
    * Holds no state, so this one shared instance serves every caller.
    */
   public static final ErrorConsumer instance = new ErrorConsumer<>();

   // Errors are ignored.
   @Override
   public void a(Object it) {
   }
}
