/*
 * Appends one interceptor to Robolectric's list, so a call to System.exit in instrumented code is
 * sent to a static method that only records the status. Tests read the qysdk.exit property and
 * clear it themselves.
 */
package com.jaltelix.qysdk;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Robolectric runner in which System.exit, called from the library's packages, does not end the
 * test JVM: it stores its status in the system property "qysdk.exit".
 */
public class ExitTrappingRunner extends RobolectricTestRunner {

    public ExitTrappingRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        // The default interceptors are copied first so Robolectric's own stay in effect, and the
        // exit one is added after them.
        Collection<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new ExitInterceptor());
        return interceptors;
    }

    public static class ExitInterceptor extends Interceptor {

        public ExitInterceptor() {
            // The MethodRef picks out System.exit by its class and method name.
            super(new MethodRef(System.class, "exit"));
        }

        /**
         * The int status is stored as a decimal string, so exit(0) leaves "0", and the JVM keeps
         * running.
         */
        public static void exit(int status) {
            System.setProperty("qysdk.exit", String.valueOf(status));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // On the reflective path, params[0] is the boxed status, and returning null stands in
            // for the void result.
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            // The requested type must match exit(int) here, or findStatic throws
            // NoSuchMethodException.
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", type);
        }
    }
}
