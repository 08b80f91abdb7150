/*
 * Host agent, loaded with java -javaagent:stubs/target/stubs.jar: makes three answers of MicroEmulator's lcdui those of
 * a phone, without touching a suite.
 * - Display.flashBacklight answers true, as on a phone whose MIDlet is in the foreground: MicroEmulator always answers
 *   false, although the MIDlet it runs is always in the foreground.
 * - Displayable.removeCommand(null) does nothing, as MIDP 2.0 says: MicroEmulator throws NullPointerException.
 * - Display.setCurrent of the screen that is already shown changes nothing, as MIDP 2.0 says: MicroEmulator calls its
 *   showNotify and then, later, its hideNotify, so the screen stays on but counts as hidden.
 */
package stubs;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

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

	public byte[] transform(ClassLoader loader, final String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		final boolean display = "javax/microedition/lcdui/Display".equals(name);
		final boolean show = "javax/microedition/lcdui/Display$1".equals(name);
		if (!display && !show && !"javax/microedition/lcdui/Displayable".equals(name)) {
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
				if (show && method.equals("run")) {
					// The event that shows the next screen returns at once when that screen is the current one.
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
					};
				}
				if (!display && !show && method.equals("removeCommand")) {
					return new MethodAdapter(mv) {
						public void visitCode() {
							super.visitCode();
							Label go = new Label();
							super.visitVarInsn(Opcodes.ALOAD, 1);
							super.visitJumpInsn(Opcodes.IFNONNULL, go);
							super.visitInsn(Opcodes.RETURN);
							super.visitLabel(go);
						}
					};
				}
				return mv;
			}
		}, 0);
		return writer.toByteArray();
	}
}
