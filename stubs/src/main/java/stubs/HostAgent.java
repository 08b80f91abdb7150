/*
 * Host agent, loaded with java -javaagent:stubs/target/stubs.jar by run.sh and the tests, for every suite: makes
 * answers of MicroEmulator those of a phone, without touching a suite.
 * - Display.flashBacklight answers true, as on a phone whose MIDlet is in the foreground: MicroEmulator always answers
 *   false, although the MIDlet it runs is always in the foreground.
 * - Displayable.removeCommand of a command that is not on the screen (null among them) does nothing, as MIDP 2.0 says:
 *   MicroEmulator throws NullPointerException for null, and for another redraws the soft keys and so the screen, which
 *   loops when a paint removes a command that is not there.
 * - Display.setCurrent of the screen that is already shown changes nothing, as MIDP 2.0 says: MicroEmulator calls its
 *   showNotify and then, later, its hideNotify, so the screen stays on but counts as hidden.
 * - Display.setCurrent of the screen being shown, from its own showNotify, changes nothing, as on a phone: MicroEmulator
 *   calls showNotify before it records the new screen, so the call is queued and shows that screen again after any
 *   other screen that the MIDlet asked for in the meantime.
 * - The MIDlet class loader takes org.xml.sax.* from the host, as it does java.* and javax.*: it is part of the phone's
 *   XML API (JSR-172), and MicroEmulator would otherwise read the host's own class files, which its ASM cannot.
 * - It takes jdk.internal.reflect.* from the host too, as it takes sun.reflect.*, that package's name before Java 9:
 *   after some reflective calls of a suite's class (Class.newInstance) the JVM makes an accessor class that extends
 *   them, and copies of the host's classes in the MIDlet class loader cannot reach their package, so the call throws
 *   IllegalAccessError.
 * - A command chosen in the window runs on the display's event thread, after the events queued before it, as on a
 *   phone: MicroEmulator runs it on the window's thread, so the screen that it shows may paint before it ends. A key's
 *   release counts also while no MIDlet is current, as when such a command switches suites: MicroEmulator drops it, and
 *   the key's next press then counts as held.
 * - MicroEmulator's Menu list stands for a phone's menu drawn over the screen: that screen's own hideNotify and
 *   showNotify are not called when the list comes and goes, and a command chosen from the list is taken before the
 *   screen is shown again and runs after. MicroEmulator took it after, when the screen shown again had rebuilt the list
 *   and the list's selection was the first; and the suites that make their commands anew in showNotify then no longer
 *   held the chosen one.
 */
package stubs;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.security.ProtectionDomain;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.ui.EventDispatcher;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class HostAgent implements ClassFileTransformer {
	private static final String DISPLAYABLE = "Ljavax/microedition/lcdui/Displayable;";

	public static void premain(String args, Instrumentation instrumentation) {
		instrumentation.addTransformer(new HostAgent());
	}

	/** Loaded at the first screen shown, after the agent's start: the lcdui classes that it names are changed first. */
	public static final class Commands {
		private static final Field MENU = field("menuList");

		private static final Field PREVIOUS = field("previous");

		private static Field field(String name) {
			try {
				Field field = CommandManager.class.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				throw new IllegalStateException(e);
			}
		}

		/** Runs the command's action on the display's event thread, after the events already queued. */
		public static void later(final DisplayAccess access, final Command command, final Displayable displayable) {
			access.getDisplay().callSerially(new Runnable() {
				public void run() {
					access.commandAction(command, displayable);
				}
			});
		}

		/** Whether the screen is the one under MicroEmulator's Menu list, which stands for a phone's menu over it. */
		public static boolean underMenu(Display display, Displayable displayable) throws IllegalAccessException {
			Object manager = CommandManager.getInstance();
			return display.getCurrent() == MENU.get(manager) && displayable == PREVIOUS.get(manager);
		}
	}

	public byte[] transform(ClassLoader loader, final String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		final boolean display = "javax/microedition/lcdui/Display".equals(name);
		final boolean show = "javax/microedition/lcdui/Display$1".equals(name);
		final boolean midlets = "org/microemu/app/classloader/MIDletClassLoader".equals(name);
		final boolean displayable = "javax/microedition/lcdui/Displayable".equals(name);
		final boolean accessor = "javax/microedition/lcdui/Display$DisplayAccessor".equals(name);
		final boolean menu = "org/microemu/device/impl/ui/CommandManager$1".equals(name);
		final boolean keys = "org/microemu/app/ui/swing/SwingDeviceComponent".equals(name);
		if (!display && !show && !midlets && !displayable && !accessor && !menu && !keys) {
			return null;
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		new ClassReader(bytes).accept(new ClassAdapter(writer) {
			public MethodVisitor visitMethod(int access, String method, String desc, String signature, String[] exceptions) {
				MethodVisitor mv = super.visitMethod(access, method, desc, signature, exceptions);
				if (display && method.equals("flashBacklight") && desc.equals("(I)Z")) {
					return new MethodAdapter(mv) {
						public void visitInsn(int opcode) {
							super.visitInsn(opcode == Opcodes.ICONST_0 ? Opcodes.ICONST_1 : opcode);
						}
					};
				}
				if (display && method.equals("setCurrent") && desc.equals("(" + DISPLAYABLE + ")V")) {
					// Returns at once for the screen whose showNotify runs (field showing, below).
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							Label go = new Label();
							super.visitVarInsn(Opcodes.ALOAD, 1);
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitFieldInsn(Opcodes.GETFIELD, name, "showing", DISPLAYABLE);
							super.visitJumpInsn(Opcodes.IF_ACMPNE, go);
							super.visitInsn(Opcodes.RETURN);
							super.visitLabel(go);
						}
					};
				}
				if (show && method.equals("run")) {
					// The event that shows the next screen returns at once when that screen is the current one; while it
					// calls that screen's showNotify, the Display's field showing holds the screen.
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							Label go = new Label();
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitFieldInsn(Opcodes.GETFIELD, name, "val$nextDisplayable", DISPLAYABLE);
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitFieldInsn(Opcodes.GETFIELD, name, "this$0", "Ljavax/microedition/lcdui/Display;");
							super.visitMethodInsn(Opcodes.INVOKESTATIC, "javax/microedition/lcdui/Display", "access$000",
									"(Ljavax/microedition/lcdui/Display;)" + DISPLAYABLE);
							super.visitJumpInsn(Opcodes.IF_ACMPNE, go);
							super.visitInsn(Opcodes.RETURN);
							super.visitLabel(go);
						}

						public void visitMethodInsn(int opcode, String owner, String called, String desc) {
							boolean notify = called.equals("showNotify");
							if (notify) {
								showing(true);
							}
							super.visitMethodInsn(opcode, owner, called, desc);
							if (notify) {
								showing(false);
							}
						}

						private void showing(boolean on) {
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitFieldInsn(Opcodes.GETFIELD, name, "this$0", "Ljavax/microedition/lcdui/Display;");
							if (on) {
								super.visitVarInsn(Opcodes.ALOAD, 0);
								super.visitFieldInsn(Opcodes.GETFIELD, name, "val$nextDisplayable", DISPLAYABLE);
							} else {
								super.visitInsn(Opcodes.ACONST_NULL);
							}
							super.visitFieldInsn(Opcodes.PUTFIELD, "javax/microedition/lcdui/Display", "showing", DISPLAYABLE);
						}
					};
				}
				if (midlets && method.equals("classLoadByParent")) {
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							for (String prefix : new String[] { "org.xml.sax.", "jdk.internal.reflect." }) {
								Label go = new Label();
								super.visitVarInsn(Opcodes.ALOAD, 1);
								super.visitLdcInsn(prefix);
								super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/String", "startsWith", "(Ljava/lang/String;)Z");
								super.visitJumpInsn(Opcodes.IFEQ, go);
								super.visitInsn(Opcodes.ICONST_1);
								super.visitInsn(Opcodes.IRETURN);
								super.visitLabel(go);
							}
						}
					};
				}
				if (keys && method.equals("keyReleased")) {
					// A key's release counts while no MIDlet is current, as when a command switches suites on the event
					// thread: MicroEmulator drops it, and the key's next press then counts as held (a repeat, no command).
					return new MethodAdapter(mv) {
						public void visitMethodInsn(int opcode, String owner, String called, String desc) {
							if (owner.equals("org/microemu/MIDletBridge") && called.equals("getCurrentMIDlet")) {
								super.visitVarInsn(Opcodes.ALOAD, 0);
							} else {
								super.visitMethodInsn(opcode, owner, called, desc);
							}
						}
					};
				}
				if ((accessor || menu) && method.equals("commandAction")) {
					// Off the event thread, the accessor hands the action to it; the Menu list's choice runs after the events
					// queued.
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							if (accessor) {
								Label go = new Label();
								super.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Thread", "currentThread", "()Ljava/lang/Thread;");
								super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Thread", "getName", "()Ljava/lang/String;");
								super.visitLdcInsn(EventDispatcher.EVENT_DISPATCHER_NAME);
								super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/String", "equals", "(Ljava/lang/Object;)Z");
								super.visitJumpInsn(Opcodes.IFNE, go);
								super.visitVarInsn(Opcodes.ALOAD, 0);
								super.visitVarInsn(Opcodes.ALOAD, 1);
								super.visitVarInsn(Opcodes.ALOAD, 2);
								invokeLater(mv);
								super.visitInsn(Opcodes.RETURN);
								super.visitLabel(go);
							}
						}

						public void visitMethodInsn(int opcode, String owner, String called, String desc) {
							if (menu && owner.equals("org/microemu/DisplayAccess") && called.equals("commandAction")) {
								invokeLater(mv);
							} else {
								super.visitMethodInsn(opcode, owner, called, desc);
							}
						}
					};
				}
				if (displayable && (method.equals("showNotify") || method.equals("hideNotify"))
						&& desc.equals("(Ljavax/microedition/lcdui/Display;)V")) {
					// The screen's own showNotify or hideNotify is left out when the Menu list comes or goes over it.
					return new MethodAdapter(mv) {
						public void visitMethodInsn(int opcode, String owner, String called, String calledDesc) {
							if (opcode != Opcodes.INVOKEVIRTUAL || !called.equals(method) || !calledDesc.equals("()V")) {
								super.visitMethodInsn(opcode, owner, called, calledDesc);
								return;
							}
							Label call = new Label();
							Label after = new Label();
							super.visitVarInsn(Opcodes.ALOAD, 1);
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitMethodInsn(Opcodes.INVOKESTATIC, "stubs/HostAgent$Commands", "underMenu",
									"(Ljavax/microedition/lcdui/Display;" + DISPLAYABLE + ")Z");
							super.visitJumpInsn(Opcodes.IFEQ, call);
							super.visitInsn(Opcodes.POP);
							super.visitJumpInsn(Opcodes.GOTO, after);
							super.visitLabel(call);
							super.visitMethodInsn(opcode, owner, called, calledDesc);
							super.visitLabel(after);
						}
					};
				}
				if (displayable && method.equals("removeCommand")) {
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							Label skip = new Label();
							Label go = new Label();
							super.visitVarInsn(Opcodes.ALOAD, 1);
							super.visitJumpInsn(Opcodes.IFNULL, skip);
							super.visitVarInsn(Opcodes.ALOAD, 0);
							super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, name, "getCommands", "()Ljava/util/Vector;");
							super.visitVarInsn(Opcodes.ALOAD, 1);
							super.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/util/Vector", "contains", "(Ljava/lang/Object;)Z");
							super.visitJumpInsn(Opcodes.IFNE, go);
							super.visitLabel(skip);
							super.visitInsn(Opcodes.RETURN);
							super.visitLabel(go);
						}
					};
				}
				return mv;
			}

			private void invokeLater(MethodVisitor mv) {
				mv.visitMethodInsn(Opcodes.INVOKESTATIC, "stubs/HostAgent$Commands", "later",
						"(Lorg/microemu/DisplayAccess;Ljavax/microedition/lcdui/Command;" + DISPLAYABLE + ")V");
			}

			public void visitEnd() {
				if (display) {
					super.visitField(0, "showing", DISPLAYABLE, null, null).visitEnd();
				}
				super.visitEnd();
			}
		}, 0);
		return writer.toByteArray();
	}
}
