/*
 * Static helpers with no shared state. Each helper does one small job: appending a mail header to
 * a list, closing a resource or shutting down an executor, mixing a color provider's hash into a
 * running value, pairing a layout selector with info built from a layout id, reading a boolean
 * property under a key joined from three parts, or naming a layout size code.
 */
package androidx.glance.appwidget;

import androidx.glance.unit.ColorProvider;
import androidx.sqlite.SQLiteStatement;

import com.sun.mail.util.PropUtil;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.InternetHeaders;

import kotlin.Pair;

public abstract class LayoutSize$EnumUnboxingLocalUtility {
    /**
     * The list is raw and must accept additions; the new header carries the given name and value
     * unchanged.
     */
    public static void m(String name, String value, List headers) {
        headers.add(new InternetHeaders.InternetHeader(name, value));
    }

    /**
     * A non-null argument is closed directly; a null argument matches no branch and raises
     * IllegalArgumentException.
     */
    public static void m(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The common pool is shared by the whole process, so it is left running rather than
            // shut down.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            // The wait repeats in one-day steps until the executor reports
                            // termination, so this call can block indefinitely.
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // Only the first interrupt escalates to shutdownNow; later interrupts
                            // are absorbed and the wait continues.
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // The catch cleared the thread's interrupt status, so it is restored here
                        // for callers that check it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static int m(ColorProvider colorProvider, int offset, int factor) {
        // Example: hash 7, offset 3 and factor 31 give (7 + 3) * 31 = 310; large values wrap
        // silently in int arithmetic.
        return (colorProvider.hashCode() + offset) * factor;
    }

    public static Pair m(int layoutId, BoxChildSelector boxChildSelector) {
        // The selector is the pair's first element and a new LayoutInfo for the id is the second.
        return new Pair(boxChildSelector, new LayoutInfo(layoutId));
    }

    public static Pair m(int layoutId, ContainerSelector containerSelector) {
        // Same shape as the box-child variant, but the second element is a ContainerInfo.
        return new Pair(containerSelector, new ContainerInfo(layoutId));
    }

    public static Pair m(int layoutId, RowColumnChildSelector rowColumnChildSelector) {
        return new Pair(rowColumnChildSelector, new LayoutInfo(layoutId));
    }

    public static boolean m(String prefix, String middle, String suffix, Properties properties, boolean defaultValue) {
        // The key is plain concatenation, so "a", "b", "c" look up "abc"; defaultValue is passed
        // to PropUtil as the fallback.
        return PropUtil.getBooleanProperty(properties, new StringBuilder(prefix).append(middle).append(suffix).toString(), defaultValue);
    }

    /**
     * Same close-or-shutdown logic as the AutoCloseable overload; a null statement raises
     * IllegalArgumentException.
     */
    public static void m(SQLiteStatement statement) throws Exception {
        if (statement instanceof AutoCloseable) {
            statement.close();
        } else if (statement instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) statement;
            if (executorService != ForkJoinPool.commonPool()) {
                boolean terminated = executorService.isTerminated();
                if (!terminated) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executorService.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static String stringValueOf(int i) {
        // Codes 1 to 4 map to Wrap, Fixed, Expand and MatchParent. For example, 3 fails the first
        // two tests and yields "Expand". Any other value returns the literal string "null".
        return i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "MatchParent" : "Expand" : "Fixed" : "Wrap";
    }
}
